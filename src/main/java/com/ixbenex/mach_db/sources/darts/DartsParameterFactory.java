/*
 * Maps DARTS parameter names of the form name@suffix to keywords. The part before @ has
 * backslashes turned into slashes and tildes into hyphens, is looked up by the generic factory,
 * and is wrapped with its suffix in a DartsParameterKeyword. Results are cached by the raw name; a
 * name that is not found returns null without being cached.
 */
package com.ixbenex.mach_db.sources.darts;

import com.britenor.mach.api.MachParameterKeyword;
import com.britenor.mach.impl.MachMediator;
import com.ixbenex.mach_db.impl.GenericParameterFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class DartsParameterFactory extends GenericParameterFactory {
	/**
	 * Created in initialize, so initialize must run before getKeyword.
	 */
	private Map<String, DartsParameterKeyword> savedParameterKeywords;
    public DartsParameterFactory() {
        super();
    }
    @Override
    public void initialize(Properties properties, MachMediator mediator) {
        super.initialize(properties, mediator);
        savedParameterKeywords = new HashMap<> ();
    }
    @Override
    public MachParameterKeyword getKeyword(String parameterName) {
    	// first, check if we have already looked for this name
		if (savedParameterKeywords.containsKey(parameterName)) {
			return savedParameterKeywords.get(parameterName);
		}
    	String[] parts = DartsParameterKeyword.parseName(parameterName.trim());
    	// slash in names are meaningful to darts - regular names ok
    	parts[0] = parts[0].replace("\\", "/").replace("~", "-");
    	MachParameterKeyword pKeyword = super.getKeyword(parts[0]);
    	if (pKeyword == null) {
    		return null;
    	}
    	DartsParameterKeyword dartsKeyword = new DartsParameterKeyword(pKeyword, parts[1],
    			this.mediator);
		savedParameterKeywords.put(parameterName, dartsKeyword);
    	return dartsKeyword;
    }
}
