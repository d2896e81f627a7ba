/*
 * Moves HTTP results onto the main thread. Each constructor binds a Handler on the context's main
 * looper to one listener type, and doSuccess or doFail can be called from any thread to post a
 * Message that the handler unpacks there. Message code 0 carries the result and code 1 carries an
 * Exception, so both senders and all three handlers must keep that pairing.
 */
package com.weltavel.sdk.response;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.weltavel.sdk.listener.HttpCallbackBytesListener;
import com.weltavel.sdk.listener.HttpCallbackModelListener;
import com.weltavel.sdk.listener.HttpCallbackStringListener;

/**
 * 将响应结果转到主线程回调
 */
public class ResponseCall<T> {

    /**
     * Set once by whichever constructor ran, and it decides which listener doSuccess and doFail
     * reach.
     */
    Handler mHandler;

    public ResponseCall(final Context context, final HttpCallbackModelListener listener) {
        Looper looper = context.getMainLooper();

        mHandler = new Handler(looper) {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                /**
                 * 回到主线程
                 */
                if (msg.what == 0) {
                    // The model listener gets the object untouched, whatever T is.
                    listener.onFinish(msg.obj);
                } else if (msg.what == 1) {
                    listener.onError((Exception) msg.obj);
                }
            }
        };
    }

    public ResponseCall(final Context context, final HttpCallbackBytesListener listener) {
        Looper looper = context.getMainLooper();
        mHandler = new Handler(looper) {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                /**
                 * 回到主线程
                 */
                if (msg.what == 0) {
                    // The cast requires T to be byte[] for this listener; any other type throws
                    // ClassCastException on the main thread.
                    listener.onFinish((byte[]) msg.obj);
                } else if (msg.what == 1) {
                    listener.onError((Exception) msg.obj);
                }
            }
        };
    }


    public ResponseCall(final Context context,final HttpCallbackStringListener listener) {
        Looper looper = context.getMainLooper();

        mHandler = new Handler(looper) {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                /**
                 * 回到主线程
                 */
                if (msg.what == 0) {
                    // toString is called on the result, so a null success value fails here on the
                    // main thread.
                    listener.onFinish(msg.obj.toString());
                } else if (msg.what == 1) {
                    listener.onError((Exception) msg.obj);
                }
            }
        };
    }


    public void doSuccess(T t) {
        // Message.obtain takes a pooled message instead of allocating a new one per response.
        Message message = Message.obtain();
        message.obj = t;
        message.what = 0;
        mHandler.sendMessage(message);
    }

    public void doFail(Exception exception) {
        Message message = Message.obtain();
        message.obj = exception;
        message.what = 1;
        mHandler.sendMessage(message);
    }

}
