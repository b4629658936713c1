package com.ixbenex.mach_db.generics;

import lombok.Data;

/**
 * The properties of a collection; none are stored yet.
 */
@Data
public class CollectionProperties {
}
