package w2;

public class PromptBuilder {
    /** The service's key stays out: the user's own app sends the message. */
    public static String build(String key, String answers, String title) {
        return "Please tutor me: mark my answers to \"" + title + "\" and explain the right ones.\n\n" + answers;
    }
}
