/*
 * Declares one callback that receives a request's raw certificate stores, message text and body,
 * attachment names and data, and certificate bytes.
 */
package BelmeVan;

import java.util.Vector;

interface ResponseCallback
{
	/** Handles the response to a request. */
	public void handleResponse(CertificateStore requestRaw, CertificateStore responseRaw, String message, String messageBody, Vector<String> attachmentNames, byte[] broadcastedCertificate, Vector<byte[]> attachmentData);
}
