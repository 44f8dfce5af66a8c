/*
 * Unchecked exception that carries the requested page, the total pages available and the requested
 * page size alongside its message, all readable through its getters.
 */
package velravia.today.lekha_admin.exception.custom;

import lombok.Getter;

@Getter
public class PageNotFoundException extends RuntimeException {
    private final int requestedPage;
    private final int totalPagesAvailable;
    private final int requestedPageSize;

    public PageNotFoundException(int requestedPage, int totalPagesAvailable, int requestedPageSize, String message) {
        super(message);
        this.requestedPage = requestedPage;
        this.totalPagesAvailable = totalPagesAvailable;
        this.requestedPageSize = requestedPageSize;
    }
}
