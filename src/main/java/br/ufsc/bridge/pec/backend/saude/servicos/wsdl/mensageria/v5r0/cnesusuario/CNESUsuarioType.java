package br.ufsc.bridge.pec.backend.saude.servicos.wsdl.mensageria.v5r0.cnesusuario;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *                 Tipo complexo que abstrai os dados do usuário.
 * 
 *             
 * 
 * <p>Java class for CNESUsuarioType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CNESUsuarioType", propOrder = {
    "cnes",
    "usuario",
    "senha"
})
public class CNESUsuarioType {

    // required marks CNES and Usuario as mandatory in the schema. Callers still have to set both,
    // because a null value is simply omitted when marshalling.
    @XmlElement(name = "CNES", required = true)
    protected String cnes;
    @XmlElement(name = "Usuario", required = true)
    protected String usuario;
    // Senha is optional, so a null password removes the element from the request.
    @XmlElement(name = "Senha")
    protected String senha;

    /**
     * Gets the value of the cnes property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCNES() {
        return cnes;
    }

    /**
     * Sets the value of the cnes property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCNES(String value) {
        this.cnes = value;
    }

    /**
     * Gets the value of the usuario property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUsuario() {
        return usuario;
    }

    /**
     * Sets the value of the usuario property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUsuario(String value) {
        this.usuario = value;
    }

    /**
     * Gets the value of the senha property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSenha() {
        return senha;
    }

    /**
     * Sets the value of the senha property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSenha(String value) {
        this.senha = value;
    }

}
