/*
 * Produces one response when invoked; RequestTask calls it on a worker thread.
 */
package com.melvezo.comicsracing.infrastructure;

import com.melvezo.comicsracing.infrastructure.responses.BaseResponse;

interface ResponseSupplier {

	BaseResponse getResponse();
}
