package unnamed;

public class AppConfig extends DiscConfig {
}
