/*
 * Holds the identification block of the registration as nullable fields: names, documents as
 * strings, coded values as Long, and flags.
 */
package br.ufsc.bridge.pec.backend.integration.model.transmissible;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Who the citizen is: names, documents, birth, nationality, contact and the family and territory links.
 * Dates are epoch milliseconds.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class IdentificacaoUsuarioCidadaoThriftDto {

    private String nomeCidadao;
    private String nomeSocial;
    private String codigoIbgeMunicipioNascimento;
    private Long dataNascimentoCidadao;
    private Boolean desconheceNomeMae;
    private Boolean desconheceNomePai;
    private String nomeMaeCidadao;
    private String nomePaiCidadao;
    private String emailCidadao;
    private Long nacionalidadeCidadao;
    /**
     * CPF and CNS are kept as strings, which preserves leading zeros.
     */
    private String cpfCidadao;
    private String cnsCidadao;
    /**
     * The family head may be given by CNS or by CPF; both fields are nullable.
     */
    private String cnsResponsavelFamiliar;
    private String cpfResponsavelFamiliar;
    private String telefoneCelular;
    private String numeroNisPisPasep;
    private Long paisNascimento;
    private Long racaCorCidadao;
    private Long sexoCidadao;
    private Boolean statusEhResponsavel;
    private Long etnia;
    private Long dtNaturalizacao;
    private String portariaNaturalizacao;
    private Long dtEntradaBrasil;
    /**
     * microArea is text, and stForaArea is a separate flag beside it.
     */
    private String microArea;
    private Boolean stForaArea;
    /**
     * A justification code sits beside the no-CPF flag, and both are nullable.
     */
    private Long justificativaNaoPossuiCpf;
    private Boolean stNaoPossuiCpf;
    private String numeroDnv;
    private Long estadoCivil;
    private Long tipoSanguineo;
}
