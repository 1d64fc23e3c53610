package br.ufsc.bridge.pec.backend.saude.servicos.wsdl.mensageria.falha.v5r0.mensagem;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *         Tipo complexo, representa uma mensagem.
 *       
 * 
 * <p>Java class for MensagemType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MensagemType", propOrder = {
    "codigo",
    "descricao"
})
public class MensagemType implements Serializable
{

    // The fixed serialVersionUID keeps serialized instances compatible across builds until the
    // field layout changes incompatibly.
    private static final long serialVersionUID = 5799036446856137827L;

    // Both elements are optional: absent elements unmarshal to null, and null fields are left out
    // when marshalling. propOrder puts codigo first.
    protected String codigo;
    protected String descricao;

    /**
     * Gets the value of the codigo property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCodigo() {
        return codigo;
    }

    /**
     * Sets the value of the codigo property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCodigo(String value) {
        this.codigo = value;
    }

    /**
     * Gets the value of the descricao property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescricao() {
        return descricao;
    }

    /**
     * Sets the value of the descricao property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescricao(String value) {
        this.descricao = value;
    }

}
