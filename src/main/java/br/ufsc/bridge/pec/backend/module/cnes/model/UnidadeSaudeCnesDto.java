/*
 * Holds one health unit's registry data as a serializable bean: name, codes and contacts, unit
 * type and subtype with their codes and descriptions, complexity abbreviations, and address parts.
 * Lombok generates getters, setters and equals/hashCode over every field, so two instances are
 * equal only when all fields match.
 */
package br.ufsc.bridge.pec.backend.module.cnes.model;

import br.ufsc.bridge.metafy.Metafy;

import java.io.Serializable;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Metafy
@Getter
@Setter
@EqualsAndHashCode
public class UnidadeSaudeCnesDto implements Serializable {

    private static final long serialVersionUID = 11547166350233896L;

    private String nome;
    private String cnes;
    private String cnpj;
    private String email;
    private String telefone1;
    private String telefone2;
    private String fax;
    private Long tipoUnidadeId;
    private Long tipoUnidadeCoMs;
    private String tipoUnidadeDescricao;
    private Long subtipoUnidadeId;
    private String subtipoUnidadeCoMs;
    private String subtipoUnidadeDescricao;
    /**
     * Lombok's equals compares this list by its own equals, so element order matters and a null
     * list differs from an empty one.
     */
    private List<String> complexidadesSigla;
    private String enderecoCep;
    private String enderecoMunicipioIbge;
    private String enderecoUfSigla;
    private String enderecoLogradouro;
    private String enderecoNumero;
    private String enderecoComplemento;
    private String enderecoPontoReferencia;
    private String enderecoBairro;
    
}
