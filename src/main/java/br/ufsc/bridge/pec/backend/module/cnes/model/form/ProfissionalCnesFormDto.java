/*
 * Holds a professional's CNES form data: identity, contact, class-council registration and
 * address, with related records referenced by Long ids. Lombok generates getters, setters, and
 * equals and hashCode over all fields, and @Metafy marks the class for the metafy library.
 */
package br.ufsc.bridge.pec.backend.module.cnes.model.form;

import br.ufsc.bridge.metafy.Metafy;
import br.ufsc.bridge.pec.model.enums.Sexo;

import java.time.LocalDate;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Metafy
@Getter
@Setter
@EqualsAndHashCode
public class ProfissionalCnesFormDto {

	private Long id;

	private String nome;

	private Sexo sexo;

	private LocalDate dataNascimento;

	private String cpf;

	private String cns;

	private String email;

	private String telefone;

	private Long conselhoClasseId;

	private Long conselhoClasseUfEmissorId;

	private String numeroConselhoClasse;

	private String enderecoCep;

	private Long enderecoMunicipioId;

	private Long enderecoUfId;

	private Long enderecoTipoLogradouroId;

	private String enderecoLogradouro;

	private String enderecoNumero;

	private String enderecoComplemento;

	private String enderecoPontoReferencia;

	private String enderecoBairro;

}
