/*
 * A click listener for an MttvAdapter row. It captures the row position at bind time and passes it
 * back to that adapter on click.
 */
package com.gallebex.android.adapter;

final class MttvClickListener implements android.view.View.OnClickListener {

  private final MttvAdapter adapter;
  private final int position;

  private MttvClickListener(MttvAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  public static android.view.View.OnClickListener create(MttvAdapter adapter, int position) {
    return new MttvClickListener(adapter, position);
  }

  @Override
  public void onClick(android.view.View v) {
    // The adapter reads the item at this position when the click happens.
    adapter.onItemClick(position, v);
  }
}
