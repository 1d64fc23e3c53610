/*
 * Reads and writes typed settings through the DAO, each stored as text under its key id. A
 * ParamKey holds the conversion from text to value and back. A BooleanParamKey has no default and
 * reads null when unset. Every write goes through gravar, which inserts or updates the row and
 * then publishes a ConfiguracaoChangedEvent. When the application is ready, inicializar fills in
 * the database version and the installation uuid if they are missing.
 */
package br.ufsc.bridge.pec.backend.config;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.configuracao.BooleanParamKey;
import br.ufsc.bridge.pec.model.configuracao.ConfiguracaoSistema;
import br.ufsc.bridge.pec.model.configuracao.TipoInstalacao;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.UUID;
import java.util.function.Function;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.boot.info.BuildProperties;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * The system settings, one row of tb_config_sistema for each key. A key that has no row reads as its default.
 */
@Component
@RequiredArgsConstructor
public class Configuracao {

	/**
	 * Keys made with bool, texto or inteiro carry a default, which get returns when the row is
	 * missing or its value is null.
	 */
	public static final ParamKey<Boolean> instalacaoAtiva = ParamKey.bool("INSTALACAO_ATIVA", false);
	/**
	 * Enum keys default to null. The stored text must be the exact constant name, or Enum.valueOf
	 * throws.
	 */
	public static final ParamKey<TipoInstalacao> tipoInstalacao = ParamKey.enumerado("TIPO_INSTALACAO", TipoInstalacao.class);
	public static final ParamKey<Boolean> treinamento = ParamKey.bool("TREINAMENTO", false);
	public static final ParamKey<Boolean> internetHabilitada = ParamKey.bool("INTERNET_HABILITADA", false);
	public static final ParamKey<Boolean> cadsusHabilitado = ParamKey.bool("CADSUS_HABILITADO", false);
	public static final ParamKey<Boolean> anexoArquivosHabilitado = ParamKey.bool("ANEXO_ARQUIVOS_HABILITADO", false);
	public static final ParamKey<Boolean> anexoArquivosJaHabilitado = ParamKey.bool("ANEXO_ARQUIVOS_JA_HABILITADO", false);
	public static final ParamKey<Boolean> videochamadasHabilitadas = ParamKey.bool("VIDEOCHAMADAS_HABILITADAS", false);
	public static final ParamKey<String> anexoArquivosDiretorio = ParamKey.texto("ANEXO_ARQUIVOS_DIRETORIO", null);
	public static final ParamKey<Boolean> buscaCidadaoPorPropriedades = ParamKey.bool("BUSCA_CIDADAO_POR_PROPRIEDADES", false);
	public static final ParamKey<Boolean> prescricaoDigitalHabilitado = ParamKey.bool("PRESCRICAO_DIGITAL_HABILITADO", false);
	/**
	 * This key defaults to null, so without a row it reads as null, not false.
	 */
	public static final ParamKey<Boolean> agendaOnlineResultadoUltimoTesteConexao = ParamKey.bool("AGENDA_ONLINE_RESULTADO_ULTIMO_TESTE_CONEXAO", null);
	/**
	 * These keys are read by the BooleanParamKey overload of get, which never applies a default.
	 */
	public static final BooleanParamKey cadastroDomiciliarViaCdsHabilitado = new BooleanParamKey("CADASTRO_DOMICILIAR_VIA_CDS_HABILITADO");
	public static final BooleanParamKey cadastroIndividualViaCdsHabilitado = new BooleanParamKey("CADASTRO_INDIVIDUAL_VIA_CDS_HABILITADO");
	public static final BooleanParamKey documentosEnvioCidadaoHabilitado = new BooleanParamKey("DOCUMENTOS_ENVIO_CIDADAO_HABILITADO");
	public static final BooleanParamKey assinaturaRegistrosHabilitado = new BooleanParamKey("ASSINATURA_REGISTROS_HABILITADO");
	public static final BooleanParamKey documentosRndsHabilitado = new BooleanParamKey("DOCUMENTOS_RNDS_HABILITADO");

	/**
	 * With an empty default, inicializar can detect a missing row with isEmpty and needs no null
	 * check.
	 */
	public static final ParamKey<String> versaoBancoDados = ParamKey.texto("VERSAO_BANCO_DADOS", "");
	public static final ParamKey<String> competenciaSigtap = ParamKey.texto("COMPETENCIA_SIGTAP", "");
	public static final ParamKey<String> uuidAplicacao = ParamKey.texto("UUID_APLICACAO", "");
	public static final ParamKey<String> nomeInstalacao = ParamKey.texto("NOME_INSTALACAO", null);
	public static final ParamKey<String> linkInstalacao = ParamKey.texto("LINK_INSTALACAO", null);
	public static final ParamKey<String> prescricaodigitalUsuario = ParamKey.texto("PRESCRICAO_DIGITAL_USUARIO", null);
	public static final ParamKey<String> prescricaodigitalSenha = ParamKey.texto("PRESCRICAO_DIGITAL_SENHA", null);
	public static final ParamKey<String> uuidAgendamentoOnline = ParamKey.texto("UUID_AGENDAMENTO_ONLINE", null);
	public static final ParamKey<String> autorizacaoAgendamentoOnline = ParamKey.texto("AUTORIZACAO_AGENDAMENTO_ONLINE", null);

	/**
	 * If the stored text is not a whole number, Integer.valueOf throws NumberFormatException when
	 * get reads it.
	 */
	public static final ParamKey<Integer> qtdRequisicoesSimultaneasPec = ParamKey.inteiro("QTD_REQUISICOES_SIMULTANEAS_PEC", 16);
	public static final ParamKey<Integer> loginNumeroTentativas = ParamKey.inteiro("LOGIN_NUMERO_TENTATIVAS", 5);
	public static final ParamKey<Integer> senhaPeriodoEmMesesParaRedefinir = ParamKey.inteiro("SENHA_PERIODO_MESES_REDEFINIR", 6);
	public static final ParamKey<Integer> periodoEmMinutosDeInatividade = ParamKey.inteiro("PERIODO_MINUTOS_INATIVIDADE", 30);
	public static final ParamKey<Integer> tempoDuracaoAtendimentoDomiciliar = ParamKey.inteiro("TEMPO_DURACAO_ATENDIMENTO_DOMICILIAR", 30);

	/**
	 * These keys name their parser and printer explicitly. Each parse reads the ISO text that the
	 * matching toString writes, so a value read back equals the value written.
	 */
	public static final ParamKey<Instant> agendaOnlineDataUltimoTesteConexao = new ParamKey<>("AGENDA_ONLINE_DATA_ULTIMO_TESTE_CONEXAO", null, Instant::parse, Instant::toString);
	public static final ParamKey<Instant> dataHoraAtivacaoReguladora = new ParamKey<>("DATA_HORA_ATIVACAO_REGULADORA", null, Instant::parse, Instant::toString);
	public static final ParamKey<LocalDate> dataAtivacaoAssinaturaRegistros = new ParamKey<>("DATA_ATIVACAO_ASSINATURA_REGISTROS", null, LocalDate::parse, LocalDate::toString);
	public static final ParamKey<LocalTime> horarioGeracaoLotesFichas = new ParamKey<>("HORARIO_GERACAO_LOTES_FICHAS", null, LocalTime::parse, LocalTime::toString);

	private final DAO dao;

	/**
	 * Receives a ConfiguracaoChangedEvent after each write.
	 */
	private final ApplicationEventPublisher publisher;

	/**
	 * Resolved lazily. getIfAvailable gives null when there is no BuildProperties bean, and
	 * inicializar then leaves the version untouched.
	 */
	private final ObjectProvider<BuildProperties> buildProperties;

	/**
	 * A missing row and a null value both give the key's default. Otherwise the key's leitor
	 * parses the text, so "16" under an inteiro key gives 16.
	 */
	public <T> T get(ParamKey<T> key) {
		final ConfiguracaoSistema row = this.dao.find(ConfiguracaoSistema.class, key.getId());
		final String valor = row == null ? null : row.getValorString();
		return valor == null ? key.getPadrao() : key.getLeitor().apply(valor);
	}

	/**
	 * A Boolean setting without a row reads as null.
	 */
	public Boolean get(BooleanParamKey key) {
		final ConfiguracaoSistema row = this.dao.find(ConfiguracaoSistema.class, key.getId());
		// Boolean.valueOf gives true only for "true" in any letter case, so stored text such as
		// "1" or "sim" reads as false.
		return row == null || row.getValorString() == null ? null : Boolean.valueOf(row.getValorString());
	}

	@Transactional
	public <T> void set(ParamKey<T> key, T value) {
		// A null value is stored as null text, which get then reads as the default: after
		// set(loginNumeroTentativas, null), get returns 5.
		this.gravar(key.getId(), value == null ? null : key.getEscritor().apply(value));
	}

	@Transactional
	public void set(BooleanParamKey key, Boolean value) {
		// Stored as "true" or "false". A null value clears the text, and the Boolean get then
		// returns null.
		this.gravar(key.getId(), value == null ? null : value.toString());
	}

	/**
	 * The database is made by this build, so it starts at this build's version; the installation gets its uuid once.
	 */
	@EventListener(ApplicationReadyEvent.class)
	@Transactional
	public void inicializar() {
		final BuildProperties build = this.buildProperties.getIfAvailable();
		// Runs only while the stored version reads empty, so this method never overwrites a
		// version that is already set.
		if (build != null && this.get(versaoBancoDados).isEmpty()) {
			this.set(versaoBancoDados, build.getVersion());
		}
		// The uuid is written only when none is stored, so it stays the same across restarts.
		if (this.get(uuidAplicacao).isEmpty()) {
			this.set(uuidAplicacao, UUID.randomUUID().toString());
		}
	}

	private void gravar(String id, String valor) {
		ConfiguracaoSistema row = this.dao.find(ConfiguracaoSistema.class, id);
		if (row == null) {
			row = new ConfiguracaoSistema();
			row.setId(id);
			row.setValorString(valor);
			this.dao.persist(row);
		} else {
			row.setValorString(valor);
		}
		// Published after every write, even when the value did not change. It carries only the id,
		// so listeners call get to see the new value.
		this.publisher.publishEvent(new ConfiguracaoChangedEvent(id));
	}

	/**
	 * A setting's id in tb_config_sistema, its value when it has no row, and how the value is kept as text.
	 */
	@Getter
	@RequiredArgsConstructor
	public static class ParamKey<T> {

		/**
		 * Primary key of the setting's ConfiguracaoSistema row.
		 */
		private final String id;

		private final T padrao;

		/**
		 * Converts stored text to T. get calls it only for non-null text.
		 */
		private final Function<String, T> leitor;

		/**
		 * Converts T to stored text. set calls it only for non-null values.
		 */
		private final Function<T, String> escritor;

		static ParamKey<Boolean> bool(String id, Boolean padrao) {
			// Object::toString writes "true" or "false", which Boolean::valueOf reads back.
			return new ParamKey<>(id, padrao, Boolean::valueOf, Object::toString);
		}

		static ParamKey<String> texto(String id, String padrao) {
			return new ParamKey<>(id, padrao, Function.identity(), Function.identity());
		}

		static ParamKey<Integer> inteiro(String id, Integer padrao) {
			return new ParamKey<>(id, padrao, Integer::valueOf, Object::toString);
		}

		static <E extends Enum<E>> ParamKey<E> enumerado(String id, Class<E> type) {
			// The constant's name is written and read back, so renaming a constant makes the rows
			// that hold the old name unreadable.
			return new ParamKey<>(id, null, valor -> Enum.valueOf(type, valor), Enum::name);
		}
	}

	/**
	 * Published by every set, with the id of the changed setting.
	 */
	@Getter
	@RequiredArgsConstructor
	public static class ConfiguracaoChangedEvent {

		/**
		 * The id of the changed key, equal to the getId of its ParamKey or BooleanParamKey.
		 */
		private final String id;
	}
}
