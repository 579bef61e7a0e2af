package unnamed;

public class FirstMenuModel extends MainMenuController {
}
