/*
 * Declares an empty response type with no fields or methods.
 */
package com.braratix.app.eservices.sponsor;

public class StartPaymentResponse {
}
