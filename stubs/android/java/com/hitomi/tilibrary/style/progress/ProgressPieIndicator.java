// Stand-in for Transferee's ProgressPieIndicator (com.hitomi.tilibrary): marks that loading progress is shown.
package com.hitomi.tilibrary.style.progress;

/** The stand-in preview shows the miss placeholder while an image loads; this only switches that on. */
public class ProgressPieIndicator {
}
