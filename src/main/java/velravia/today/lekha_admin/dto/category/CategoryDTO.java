/*
 * Flattens a Category into id, name, image and availability, leaving out its products; buildList
 * maps a list, in order, into an unmodifiable list.
 */
package velravia.today.lekha_admin.dto.category;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import velravia.today.lekha_admin.model.Category;

@Getter
@AllArgsConstructor
public class CategoryDTO {
    private long id;
    private String name;
    private String img;
    private boolean available;

    public static CategoryDTO build(Category c) {
        // A category with a null id throws NullPointerException when that id is unboxed into the
        // long field.
        return new CategoryDTO(c.getId(), c.getName(), c.getImg(), c.isAvailable());
    }

    public static List<CategoryDTO> buildList(List<Category> categories) {
        return categories.stream().map(CategoryDTO::build).toList();
    }
}
