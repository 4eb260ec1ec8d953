// Stand-in for the native-ad templates' style type, which setStyles takes and does not read.
package f7;

public class TemplateStyle {
}
