package br.ufsc.bridge.pec.backend.saude.servicos.schema.corporativo.v1r2.municipio;

import br.ufsc.bridge.pec.backend.saude.servicos.schema.corporativo.v1r1.uf.UFType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *         Tipo complexo, representa um município
 *       
 * 
 * <p>Java class for MunicipioType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MunicipioType", propOrder = {
    "codigoMunicipio",
    "nomeMunicipio",
    "uf"
})
public class MunicipioType {

    // With no @XmlElement, these bind to elements named exactly codigoMunicipio and nomeMunicipio,
    // written in the propOrder sequence.
    protected String codigoMunicipio;
    protected String nomeMunicipio;
    // The element is UF in uppercase, so the explicit name is needed. The element itself is in the
    // municipio namespace, while the children of UFType use the v1r1 uf namespace.
    @XmlElement(name = "UF")
    protected UFType uf;

    /**
     * Gets the value of the codigoMunicipio property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCodigoMunicipio() {
        return codigoMunicipio;
    }

    /**
     * Sets the value of the codigoMunicipio property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCodigoMunicipio(String value) {
        this.codigoMunicipio = value;
    }

    /**
     * Gets the value of the nomeMunicipio property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNomeMunicipio() {
        return nomeMunicipio;
    }

    /**
     * Sets the value of the nomeMunicipio property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNomeMunicipio(String value) {
        this.nomeMunicipio = value;
    }

    /**
     * Gets the value of the uf property.
     * 
     * @return
     *     possible object is
     *     {@link UFType }
     *     
     */
    public UFType getUF() {
        return uf;
    }

    /**
     * Sets the value of the uf property.
     * 
     * @param value
     *     allowed object is
     *     {@link UFType }
     *     
     */
    public void setUF(UFType value) {
        this.uf = value;
    }

}
