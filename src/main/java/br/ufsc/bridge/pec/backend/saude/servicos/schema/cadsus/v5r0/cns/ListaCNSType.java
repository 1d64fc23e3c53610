/*
 * JAXB type holding a list of CNSType entries, each marshalled as a CNS element.
 */
package br.ufsc.bridge.pec.backend.saude.servicos.schema.cadsus.v5r0.cns;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListaCNSType", propOrder = {
	"cns"
})
public class ListaCNSType {

	@XmlElement(name = "CNS", required = true)
	protected List<CNSType> cns;

	// Creates the list on first access, so this never returns null; callers change the returned
	// list directly.
	public List<CNSType> getCNS() {
		if (cns == null) {
			cns = new ArrayList<CNSType>();
		}
		return this.cns;
	}

}
