package com.braratix.app.entities.services.sponsor;

import com.braratix.app.entities.BasicPutResponse;

/**
 * Reply to the sponsor account PUTs (contact details and password). It has the same shape as
 * BasicPutResponse; only IsSuccess is read.
 */
public class UpdateSponsorResponse extends BasicPutResponse {

}
