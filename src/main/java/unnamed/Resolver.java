/*
 * Resolves an HttpRequest against an me2 registry into ResponseData2 and may throw EOFException.
 */
package unnamed;

import java.io.EOFException;

public interface Resolver {
    ResponseData2 resolve(HttpRequest request, me2 registry) throws EOFException;
}
