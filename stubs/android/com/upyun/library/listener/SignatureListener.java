// Stand-in for UPYUN Android SDK 1.x's listener.SignatureListener (served by no registry):
// signs the upload policy.
package com.upyun.library.listener;

public interface SignatureListener {
    String getSignature(String raw);
}
