package com.vise.baseble.model;

import java.io.Serializable;

/**
 * A recorded location point; lists of them are stored serialized by DBTools.
 */
public class Locate implements Serializable {

    private static final long serialVersionUID = 1L;
}
