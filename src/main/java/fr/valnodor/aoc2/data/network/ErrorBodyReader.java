/*
 * Decodes HTTP error bodies into HttpErrorFault. Both getErrorFault overloads record the last
 * decoded fault in one static field. consumeLastDecodedError hands that fault out once and then
 * clears it. The HttpException overload consumes this field itself, while the mock overload only
 * fills it.
 */
package fr.valnodor.aoc2.data.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import fr.valnodor.aoc2.data.error.HttpErrorFault;
import fr.valnodor.aoc2.utils.Aoc2Log;
import fr.valnodor.aoc2.utils.HttpExceptionBodyTypeAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import okhttp3.Response;

import retrofit2.HttpException;

public class ErrorBodyReader {

    private static final String TAG = ErrorBodyReader.class.getSimpleName();
    private static final int CHUNK_SIZE = 1024;

    /**
     * Shared by every caller across both overloads until it is consumed.
     */
    private static HttpErrorFault lastDecodedError;

    /**
     * If a stored fault exists, it is returned and cleared, and it takes priority over the
     * placeholder. For example, suppose the mock overload stored fault A and this method gets an
     * unparseable body; it returns A, and a second call returns the empty placeholder.
     */
    public static HttpErrorFault getErrorFault(HttpException httpException) {
        HttpErrorFault httpErrorFault = new HttpErrorFault(null, null);
        InputStream errorInputStream = httpException.response().errorBody().byteStream();
        String error = decodeStream(errorInputStream);

        if (error != null) {
            Gson gson = new Gson();

            try {
                httpErrorFault = gson.fromJson(error, HttpErrorFault.class);

            } catch (JsonSyntaxException e) {
                // On a syntax error the empty placeholder is kept.
                Aoc2Log.e(TAG, e.getMessage());
            }
        }

        if(httpErrorFault.getFault() != null) {
            lastDecodedError = httpErrorFault;
        }

        return lastDecodedError != null ? consumeLastDecodedError() : httpErrorFault;
    }

    public static HttpErrorFault getLastDecodedError() {
        return lastDecodedError;
    }

    /**
     * Stores the fault without consuming it, so a later HttpException call can return it. Returns
     * null when the body is empty.
     */
    static HttpErrorFault getErrorFault(Response mockResponse) {
        HttpErrorFault httpErrorFault = null;
        InputStream errorInputStream = mockResponse.body().byteStream();
        String error = decodeStream(errorInputStream);

        if (error != null) {
            httpErrorFault = HttpExceptionBodyTypeAdapter.Companion.getHttpErrorFaultAdapter().fromJson(error, HttpErrorFault.class);
        }

        if(httpErrorFault != null) {
            lastDecodedError = httpErrorFault;
        }

        return httpErrorFault;
    }

    /**
     * Prefers the context-resolved error string, then the fault's HTTP message, and otherwise
     * returns null.
     */
    public static String getMessage(HttpErrorFault httpErrorFault, Context context) {
        if (httpErrorFault.getErrorString(context).toString(context) != null) {
            return httpErrorFault.getErrorString(context).toString(context);
        } else if (httpErrorFault.getFault() != null && httpErrorFault.getFault().getHttpMessage() != null) {
            return httpErrorFault.getFault().getHttpMessage();
        } else {
            return null;
        }
    }

    /**
     * Returns null when nothing is stored.
     */
    public static HttpErrorFault consumeLastDecodedError() {
        HttpErrorFault returnedErrorFault = lastDecodedError;
        lastDecodedError = null;
        return returnedErrorFault;
    }

    /**
     * Reads the stream in 1024-byte chunks and decodes and trims each chunk on its own. An
     * IOException stops the reading and keeps the text read so far. An empty body yields null.
     */
    private static String decodeStream(final InputStream inputStream) {
        byte[] buffer = new byte[CHUNK_SIZE];

        int bytesRead = 0;
        StringBuilder result = new StringBuilder();
        boolean endOfStreamReached = false;

        while (!endOfStreamReached) {
            try {
                bytesRead = inputStream.read(buffer);
                endOfStreamReached = (bytesRead == -1);
                // only the bytes of this read, not leftovers of the previous chunk
                if (bytesRead > 0) {
                    result.append(new String(buffer, 0, bytesRead, StandardCharsets.UTF_8).trim());
                }

            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
        }

        return result.length() > 0 ? result.toString() : null;
    }
}
