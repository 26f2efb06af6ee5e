/*
 * Reports an outcome: serviceSuccess with a Channel, or serviceFailure with the exception.
 */
package com.pelvonia.service;

import com.pelvonia.data.Channel;

public interface WeatherServiceCallback {
	void serviceSuccess(Channel channel);
	void serviceFailure(Exception exception);

}
