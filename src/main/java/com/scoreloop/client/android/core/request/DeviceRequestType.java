/*
 * The three device registration calls a DeviceRequest can make.
 */
package com.scoreloop.client.android.core.request;

enum DeviceRequestType {
	CREATE, UPDATE, VERIFY,
}
