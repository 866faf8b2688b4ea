package com.braratix.app.entities.services.sponsor;

import com.braratix.app.entities.BasicPutResponse;

/**
 * Reply to terminating an employee. It has the same shape as BasicPutResponse (IsSuccess,
 * ErrorMessage, AffectedRows); the termination counts as done only when AffectedRows is above 0.
 */
public class TerminateEmployeeResponse extends BasicPutResponse {

}
