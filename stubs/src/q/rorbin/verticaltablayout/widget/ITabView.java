// Stand-in for VerticalTabLayout's ITabView (q.rorbin.verticaltablayout): a small working replacement, not the real library.
package q.rorbin.verticaltablayout.widget;

/**
 * Only a title string is carried: whatever setContent last stored, or null if it was never called,
 * passes through build() to getContent.
 */
public interface ITabView {
    void setTitle(TabTitle title);

    class TabTitle {
        private final String content;

        private TabTitle(String content) {
            this.content = content;
        }

        public String getContent() {
            return this.content;
        }

        public static class Builder {
            private String content;

            public Builder setContent(String content) {
                this.content = content;
                return this;
            }

            public TabTitle build() {
                return new TabTitle(this.content);
            }
        }
    }
}
