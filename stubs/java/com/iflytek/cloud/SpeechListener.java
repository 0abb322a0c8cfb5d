// Stand-in for iFlytek's SpeechListener callback interface.
package com.iflytek.cloud;

import android.os.Bundle;

public interface SpeechListener {
    void onEvent(int eventType, Bundle params);

    void onCompleted(SpeechError error);

    void onBufferReceived(byte[] buffer);
}
