/*
 * Mutable data holder for one citizen's admission record: who and when, modality and origin, up to
 * three CID-10 ids, outcome with exit and death details, the responsible person, and the
 * caregiver. It carries no logic of its own; MAtencaoDomiciliarCidadaoInput describes the same
 * properties by name for typed access.
 */
package br.ufsc.bridge.pec.backend.module.ad.model;

import br.gov.bradebex.esus.model.res.enums.AtencaoDomiciliarModalidadeDbEnum;
import br.gov.bradebex.esus.model.res.enums.AtencaoDomiciliarOrigemDbEnum;
import br.gov.bradebex.esus.model.res.enums.CondutaDesfechoDbEnum;
import br.ufsc.bridge.metafy.Metafy;
import br.ufsc.bridge.pec.model.enums.CuidadorDbEnum;

import java.time.LocalDate;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * Lombok generates getters, setters, equals and hashCode over every field, so two inputs are equal
 * only when all values match, nulls included.
 */
@Getter
@Setter
@EqualsAndHashCode
@Metafy
public class AtencaoDomiciliarCidadaoInput {
	private Long id;
	private Long cidadaoId;
	private LocalDate dataAdmissao;
	private AtencaoDomiciliarModalidadeDbEnum modalidade;
	private AtencaoDomiciliarOrigemDbEnum procedencia;
	private String procedenciaEspecificacao;

	private Long cid10PrincipalId;
	private Long cid10Secundario1Id;
	private Long cid10Secundario2Id;

	private CondutaDesfechoDbEnum condutaDesfecho;
	private LocalDate dataSaida;
	private LocalDate dataObito;
	private String numeroDO;
	private Long cidadaoAdEmObitoId;

	private String nomeResponsavel;
	private LocalDate dataNascimentoResponsavel;
	private String cpfCnsResponsavel;

	private Boolean naoPossuiCuidador;
	private String nomeCuidador;
	private LocalDate dataNascimentoCuidador;
	private String cpfCnsCuidador;
	private CuidadorDbEnum relacaoCidadaoCuidador;
}
