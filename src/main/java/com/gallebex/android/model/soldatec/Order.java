/*
 * Response wrapper pairing a list of Answer entries with a success string.
 */
package com.gallebex.android.model.soldatec;

import java.util.List;

public class Order {
    public List<Answer> answer;

    public String success;
}
