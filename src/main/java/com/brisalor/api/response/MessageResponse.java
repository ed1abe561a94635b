/*
 * Response type holding a single text value, null until assigned.
 */
package com.brisalor.api.response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageResponse extends BaseResponse {

    /**
     * This class's Logger instance.
     */
    private static final Logger logger = LoggerFactory
            .getLogger(MessageResponse.class);

    public String text;
}
