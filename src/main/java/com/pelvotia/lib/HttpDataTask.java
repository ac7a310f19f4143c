/*
 * Runs an HTTP request, collects the response body in memory and hands it to native code or a Java
 * callback. perform() starts the request through JavaHttp, writes the body for POST and reads the
 * reply in chunks into m_data. When no response comes back and a candidate host is set that the
 * URL doesn't already use, it rewrites the current URL to that host instead of finishing;
 * otherwise it disconnects and posts a finish message for didTaskFinish.
 */
package com.pelvotia.lib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class HttpDataTask extends HttpTask {

    public interface Callback {
        public void didComlection(final HttpDataTask task, final byte[] data, final HttpResponse response, final HttpError error);
    }

    private static final long serialVersionUID = 1L;

    protected ByteArrayOutputStream m_data;
    protected boolean m_isTaskSuccess = false;
    protected int m_nResultCode = -1;

    protected Callback m_callback;

    public static HttpDataTask createForJni() {
        HttpDataTask task = new HttpDataTask();
        task.setIsForJni(true);

        return task;
    }

    public void setCallback(Callback listener) {
        m_callback = listener;
    }

    public void perform() {
        m_usingCandidate = false;
        JavaHttp javaHttp = getJavaHttp();

        if (javaHttp.startRequest()) {
            if (m_request.getHttpBody() != null && m_request.getHttpMethod().equals("POST")) {
                javaHttp.writeData(m_request.getHttpBody());
            }
            if (true == javaHttp.queryResponse()) {
                // 8 KB buffer reused for each read; readData returns a negative size at end of
                // stream, and only the first size bytes of each chunk are copied.
                byte[] data = new byte[8 * 1024];
                int size = 0;
                while (true) {
                    size = javaHttp.readData(data);
                    if (size >= 0) {
                        readData(data, size);
                    } else {
                        break;
                    }
                }
            } else {
                // retry on the candidate host unless the failed URL already uses it
                String host = m_request.getCandidateHost();
                if (null != m_error && null != host && host.isEmpty() == false) {
                    String url = m_request.getCurrentURL();
                    if (null == url) {
                        url = m_request.getURL();
                    }

                    String prefix = "http://";
                    if (url.indexOf("https://") == 0) {
                        prefix = "https://";
                    }
                    if (prefix.length() != url.indexOf(host)) {
                        m_usingCandidate = true;
                    }
                }
            }
        }

        if (false == m_usingCandidate) {
            javaHttp.disconnect();

            getHandler().sendFinishMsg(this);
        } else {
            performCandidate();
        }
    }

    public void didTaskFinish() {
        synchronized (this) {
            byte[] data = null;
            try {
                // m_data stays null when no bytes were read, so null data is delivered.
                if (m_data != null) {
                    data = m_data.toByteArray();
                    m_data.close();
                }
            } catch (IOException e) {

            }

            // A JNI task reports only to native code; m_callback is not called for it.
            if (m_isForJni) {
                didNativeComlection(m_taskId, data, m_response, m_error);
            } else {
                if (m_callback != null) {
                    m_callback.didComlection(this, data, m_response, m_error);
                }
            }
        }
    }

    /**
     * After this, didTaskFinish delivers to neither target.
     */
    public void didCancel() {
        synchronized (this) {
            m_callback = null;
            m_isForJni = false;
        }
    }


    public void readData(byte[] data, int size) {
        synchronized (this) {
            if (m_data == null) {
                m_data = new ByteArrayOutputStream();
            }

            m_data.write(data, 0, size);
        }
    }

    public void didProgress(long accressBytes, long segmentBytes) {

    }

    protected void performCandidate() {
        String host = m_request.getCandidateHost();
        String url = m_request.getURL();
        String prefix = "http://";

        if (url.indexOf("https://") == 0) {
            prefix = "https://";
        }

        int pos = url.indexOf("/", prefix.length());

        String original = url;
        url = prefix + host;
        if (-1 != pos) {
            url += original.substring(pos);
        }

        m_request.setCurrentURL(url);
        m_error = null;
    }

    protected static native void didNativeComlection(int taskId, final byte[] data, final HttpResponse response, final HttpError error);
}
