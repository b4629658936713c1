package com.ixbenex.mach_db.generics;

import com.ixbenex.mach_db.loading.ParsedData;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * The properties of a data set that do not identify it.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DataSetProperties {

    private List<ParsedData> properties;
}
