package de.ixderex.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * Reiht Komponenten waagerecht (HORIZONTAL) oder senkrecht (VERTICAL) mit festem Abstand auf; quer
 * zur Achse füllen sie den Container. Die Constraint gibt die Größe entlang der Achse: "N%" als
 * Anteil am Platz, "N" in Punkten; jede andere, die sich nicht lesen lässt (z.B. ""), die
 * bevorzugte Größe.
 */
public class PercentLayout implements LayoutManager2 {
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	private final int axis;
	private final int gap;
	private final Map<Component, String> constraints = new HashMap<Component, String>();

	public PercentLayout() {
		this(HORIZONTAL, 0);
	}

	public PercentLayout(int axis, int gap) {
		this.axis = axis;
		this.gap = gap;
	}

	public void addLayoutComponent(Component comp, Object constraint) {
		constraints.put(comp, String.valueOf(constraint));
	}

	public void addLayoutComponent(String name, Component comp) {
		constraints.put(comp, name);
	}

	public void removeLayoutComponent(Component comp) {
		constraints.remove(comp);
	}

	private int along(Dimension d) {
		return axis == HORIZONTAL ? d.width : d.height;
	}

	private int across(Dimension d) {
		return axis == HORIZONTAL ? d.height : d.width;
	}

	private Dimension size(int along, int across, Insets in) {
		return axis == HORIZONTAL ? new Dimension(along + in.left + in.right, across + in.top + in.bottom)
				: new Dimension(across + in.left + in.right, along + in.top + in.bottom);
	}

	public Dimension preferredLayoutSize(Container parent) {
		Component[] comps = parent.getComponents();
		int sum = gap * Math.max(0, comps.length - 1);
		int max = 0;
		for (Component c : comps) {
			sum += along(c.getPreferredSize());
			max = Math.max(max, across(c.getPreferredSize()));
		}
		return size(sum, max, parent.getInsets());
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		Dimension inner = new Dimension(parent.getWidth() - in.left - in.right, parent.getHeight() - in.top - in.bottom);
		int pos = axis == HORIZONTAL ? in.left : in.top;
		for (Component c : parent.getComponents()) {
			String constraint = constraints.get(c);
			int size;
			try {
				size = constraint.endsWith("%")
						? along(inner) * Integer.parseInt(constraint.substring(0, constraint.length() - 1)) / 100
						: Integer.parseInt(constraint);
			} catch (RuntimeException ex) { // nicht lesbar: bevorzugte Größe
				size = along(c.getPreferredSize());
			}
			if (axis == HORIZONTAL) {
				c.setBounds(pos, in.top, size, across(inner));
			} else {
				c.setBounds(in.left, pos, across(inner), size);
			}
			pos += size + gap;
		}
	}

	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	public void invalidateLayout(Container target) {
	}
}
