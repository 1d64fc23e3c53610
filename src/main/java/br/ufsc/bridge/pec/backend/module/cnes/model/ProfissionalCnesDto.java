/*
 * Holds one professional as read from the CNES file, before codes are turned into ids. Council
 * state and address state are still siglas and the municipality an IBGE code, which
 * ProfissionalCnesDto2Form resolves.
 */
package br.ufsc.bridge.pec.backend.module.cnes.model;

import java.io.Serializable;
import java.time.LocalDate;

import br.ufsc.bridge.metafy.Metafy;
import br.ufsc.bridge.pec.model.enums.Sexo;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * A professional as read from the CNES import. MProfissionalCnesDto mirrors these fields by name
 * and type.
 */
@Metafy
@Getter
@Setter
@EqualsAndHashCode
public class ProfissionalCnesDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String nome;
    private String cpf;
    private LocalDate dataNascimento;
    private Sexo sexo;
    private String cns;
    private String email;
    private String telefone;
    /**
     * Unlike the council's state, this is already an id, and the converter copies it as is.
     */
    private Long conselhoClasseId;
    private String conselhoClasseUfEmissorSigla;
    private String numeroConselhoClasse;
    private String enderecoCep;
    private String enderecoMunicipioIbge;
    private String enderecoUfSigla;
    private String enderecoLogradouro;
    private String enderecoNumero;
    private String enderecoComplemento;
    private String enderecoPontoReferencia;
    private String enderecoBairro;

}
