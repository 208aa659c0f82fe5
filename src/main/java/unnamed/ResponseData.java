/*
 * Immutable HTTP response holder with status code, header list and an optional body stream with
 * its length. The two-argument constructor makes a response without a body.
 */
package unnamed;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public final class ResponseData
{

    public final int contentLength;
    public final InputStream content;
    public final int statusCode;
    public final List<HttpHeader> headers;

    public final InputStream getContent()
    {
        return content;
    }

    public ResponseData(int statusCode, List<HttpHeader> headers, int contentLength, InputStream content)
    {
        this.statusCode = statusCode;
        this.headers = headers;
        this.contentLength = contentLength;
        this.content = content;
    }

    public final int getContentLength()
    {
        return contentLength;
    }

    public ResponseData(int statusCode, List<HttpHeader> headers)
    {
        // contentLength -1 and a null stream mark the absence of a body.
        this(statusCode, headers, -1, null);
    }

    public final int getStatusCode()
    {
        return statusCode;
    }

    public final List<HttpHeader> getHeaders()
    {
        // Gives a read-only view, not a copy. Callers cannot modify it, but changes to the list
        // passed to the constructor still show.
        return Collections.unmodifiableList(headers);
    }
}
