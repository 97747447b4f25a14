/*
 * Actions FacebookHelper can hold until posting is possible; NONE means nothing waits.
 */
package com.bravalio.iFighter;

enum PendingAction
{
	NONE,
	POST_PHOTO,
	POST_STATUS_UPDATE
}
