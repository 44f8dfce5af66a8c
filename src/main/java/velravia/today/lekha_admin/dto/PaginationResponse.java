/*
 * Copies a Spring Data page into a response body with its items and 1-based paging figures.
 */
package velravia.today.lekha_admin.dto;

import java.util.List;

import org.springframework.data.domain.Page;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class PaginationResponse {
    private List<?> content;
    // Page index start at 1
    private int page;
    private int pageSize;
    private int totalPages;
    private long totalItems;

    public static PaginationResponse build(Page<?> page) {
        // Example: 45 items at size 10 give 5 pages and 45 total items; the third page, number 2,
        // is reported as page 3.
        return new PaginationResponse(page.getContent(), page.getNumber() + 1, page.getSize(), page.getTotalPages(),
                page.getTotalElements());
    }
}
