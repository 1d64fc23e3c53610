/*
 * Thirty-seven constants, each holding a Long id and a description returned through EnumId and
 * EnumDescription; getEnumById is the only way back from an id to a constant. Ids run from 1 to 37
 * in declaration order with no gaps, so today id equals ordinal() + 1. The lookup still reads the
 * id field, so reordering constants does not change what an id resolves to.
 */
package br.gov.bradebex.esus.cds.common.api.enums.visitadomiciliar;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

public enum MotivoVisitaDbEnum implements EnumId<Long>, EnumDescription {

	CADASTRAMENTO_ATUALIZACAO(1L, "Cadastramento / Atualização"),
	VISITA_PERIODICA(2L, "Visita periódica"),
	CONSULTA(3L, "Consulta"),
	EXAME(4L, "Exame"),
	VACINA(5L, "Vacina"),
	/**
	 * Ids 6 and 25 have labels that differ only by the "(acompanhamento)" suffix. Anything that
	 * tells them apart must use the id or the constant, not a prefix of the description.
	 */
	CONDICIONALIDADES_BOLSA_FAMILIA(6L, "Condicionalidades do Bolsa Família"),
	GESTANTE(7L, "Gestante"),
	PUERPERA(8L, "Puérpera"),
	RECEMNASCIDO(9L, "Recém-nascido"),
	CRIANCA(10L, "Criança"),
	DESNUTRICAO(11L, "Pessoa em situação de desnutrição"),
	REABILITACAO_DEFICIENCIA(12L, "Pessoa em reabilitação ou com deficiência"),
	HIPERTENSAO(13L, "Pessoa com hipertensão"),
	DIABETES(14L, "Pessoa com diabetes"),
	ASMA(15L, "Pessoa com asma"),
	DPOC_ENFISEMA(16L, "Pessoa com DPOC / enfisema"),
	CANCER(17L, "Pessoa com câncer"),
	OUTRASDOENCASCRONICAS(18L, "Pessoa com outras doenças crônicas"),
	HANSENIASE(19L, "Pessoa com hanseníase"),
	TUBERCULOSE(20L, "Pessoa com tuberculose"),
	SINTOMATICOS_RESPIRATORIOS(21L, "Sintomáticos respiratórios"),
	TABAGISTA(22L, "Tabagista"),
	DOMICILIADOS_ACAMADOS(23L, "Domiciliados / Acamados"),
	VULNERABILIDADE_SOCIAL(24L, "Condições de vulnerabilidade social"),
	BOLSA_FAMILIA(25L, "Condicionalidades do Bolsa Família (acompanhamento)"),
	SAUDE_MENTAL(26L, "Saúde mental"),
	USUARIO_ALCOOL(27L, "Usuário de álcool"),
	USUARIO_OUTRAS_DROGAS(28L, "Usuário de outras drogas"),
	EGRESSO_INTERNACAO(29L, "Egresso de internação"),
	CONVITE_ATIVIDADES_CAMPANHA(30L, "Convite para atividades coletivas / campanha de saúde"),
	ORIENTACAO_PREVENCAO(31L, "Orientação / Prevenção"),
	OUTROS(32L, "Outros"),
	ACAO_EDUCATIVA(33L, "Ação educativa"),
	IMOVEL_COM_FOCO(34L, "Imóvel com foco"),
	ACAO_MECANICA(35L, "Ação mecânica"),
	TRATAMENTO_FOCAL(36L, "Tratamento focal"),
	PESSOA_IDOSA(37L, "Pessoa idosa");

	private final Long id;
	private final String descricao;

	MotivoVisitaDbEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public String getDescricao() {
		return descricao;
	}

	/**
	 * Scans values() in declaration order, comparing with Long.equals, so 37L is found only after
	 * 37 comparisons; a null or unknown id returns null.
	 */
	public static MotivoVisitaDbEnum getEnumById(Long id) {
		if (id == null) {
			return null;
		}
		for (MotivoVisitaDbEnum value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}
}
