// Stand-in for the Blu-ray player's API: the title context; start selects a title.
package org.bluray.ti.selection;

import javax.tv.service.selection.ServiceContext;

import org.bluray.ti.Title;

public interface TitleContext extends ServiceContext {
	void start(Title title, boolean restart);
}
