/*
 * Carries network results to the thread behind the given Handler, which NetManager sets to the
 * main looper. Each post wraps the request with a response, an error, or both in a
 * DeliveryRunnable, which calls the request's delivery methods and then finish.
 */
package com.valsaro.minebex.netlibrary;

import android.os.Handler;

import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.Executor;

public class ResponseDelivery {
	private final Executor executor;

	public ResponseDelivery(final Handler handler) {
		executor = new Executor() {
			@Override
			public void execute(Runnable command) {
				handler.post(command);
			}
		};
	}

	public void postResponseAndError(NetRequest request, Response response, Exception error) {
		executor.execute(new DeliveryRunnable(request, response, error));
	}

	public void postResponse(NetRequest request, Response response) {
		executor.execute(new DeliveryRunnable(request, response, null));
	}

	public void postError(NetRequest request, Exception error) {
		executor.execute(new DeliveryRunnable(request, null, error));
	}

	private class DeliveryRunnable implements Runnable {
		private final NetRequest request;
		private final Response response;
		private final Exception error;
		private String responseBody;

		/**
		 * The body is read here, on the thread that posts, so run only passes a ready string.
		 * MessagePack bodies are converted to JSON text. If reading fails, responseBody stays null
		 * but the response is still delivered.
		 */
		public DeliveryRunnable(NetRequest request, Response response, Exception error) {
			this.request = request;
			this.response = response;
			if (this.response != null) {
				try {
					if (request.useMsgPack) {
						org.msgpack.core.MessageUnpacker unpacker = org.msgpack.core.MessagePack.newDefaultUnpacker(response.body().byteStream());
						try {
							responseBody = unpacker.unpackValue().toJson();
						} finally {
							unpacker.close();
						}
					} else {
						responseBody = this.response.body().string();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			this.error = error;
		}

		@Override
		public void run() {
			// Once isFinish reports true, deliveries for that request are dropped.
			if (request.isFinish()) {
				return;
			}
			// When both are present, the error is delivered before the cached response.
			if (error != null) {
				request.deliverError(error);
				if (response != null) {
					request.deliverResponse(response, responseBody);
				}
			} else if (response != null) {
				request.deliverResponse(response, responseBody);
			}
			request.finish();
		}
	}
}
