package tm.dom;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Attributes and text of the HTML elements whose links the import dialog lists. */
public class DomElementTest {

  @Test
  public void aValuelessAttributeIsEmptyAndLeadingTextIsKept() {
    DomElement input = new DomElement("input", "checked name=\"x\"", null);
    // An attribute with no value reads as the empty string.
    assertEquals("", input.getAttribute("checked"));
    assertEquals("x", input.getAttribute("name"));
    DomElement p = new DomElement("p", "", "lead <b>bold</b>");
    p.parseTree();
    // Text before the first tag is kept, and the tags themselves are dropped.
    assertEquals("lead bold", p.getHumanreadableDesc());
  }
}
