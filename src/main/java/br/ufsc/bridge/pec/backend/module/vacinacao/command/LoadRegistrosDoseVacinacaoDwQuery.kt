/*
 * Loads a citizen's vaccine dose records from warehouse fact and dimension tables and returns them
 * as RegistroDoseDto objects. execute first pairs each selected column with a DTO property on a
 * SelectBuilder, then builds one query from the vaccination fact through its per-dose fact to the
 * dimensions, filters it by dose, immunobiological, citizen identifiers and record type, and
 * fetches it. After the fetch it fills origemDados on each row and passes the list through
 * withFabricanteFallback. The three aliased dimension fields exist so the same dimension table can
 * be joined twice in one query under different names.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.command

import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistroDoseDto
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistrosDoseInput
import br.ufsc.bridge.pec.backend.module.vacinacao.util.getOrigemDados
import br.ufsc.bridge.pec.backend.util.isNotBlank
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.model.enums.CondicaoMaternalDbEnum
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import br.ufsc.bridge.pec.model.profissional.q4.QProfissionalHistoricoCns
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoCbo
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoCid10
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoCondicaoMaternal
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoDoseImunobiologico
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoEstrategiaVacinacao
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoGrupoAtendimento
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoImunobiologico
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoImunobiologicoFabricante
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoLocalAplicacaoVacina
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoProfissional
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoTempo
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoTipoFicha
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoTipoOrigemDadoTransp
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoUnidadeSaude
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoViaAdministracaoVacina
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoVacinacao
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoVacinacaoVacina

import com.querydsl.core.BooleanBuilder
import com.querydsl.core.types.dsl.BooleanPath
import com.querydsl.core.types.dsl.NumberPath
import com.querydsl.core.types.dsl.StringExpression

import ext.java.lang.q4.QString

import org.springframework.stereotype.Repository

/**
 * Spring repository bean whose only dependency is the DAO that supplies the query factory used by
 * execute.
 */
@Repository
class LoadRegistrosDoseVacinacaoDwQuery(
    private val dao: DAO
) {

    /**
     * Separate alias so the application-date time dimension can be joined next to the default
     * QDimensaoTempo.dimensaoTempo (the registration date) without the two joins sharing one table
     * alias.
     */
    private val dimensaoTempoVacinaAplicada = QDimensaoTempo("dim_tempo_vacina_aplicada")
    /**
     * Alias for the notifying professional's CBO, reached through an inner join; it sits beside
     * dimensaoCboPrescritor so both CBO joins can appear in the same query.
     */
    private val dimensaoCbo = QDimensaoCbo("dim_cbo")
    /**
     * Alias for the prescriber's CBO, reached through a left join, so its columns may be null.
     */
    private val dimensaoCboPrescritor = QDimensaoCbo("dim_cbo_prescritor")

    /**
     * When dosesIdStringSet is non-null it replaces input.doseId as the dose filter; allCns and
     * input.cpf are alternatives, and a row matches on either one.
     */
    fun execute(
        input: RegistrosDoseInput,
        allCns: List<String>?,
        dosesIdStringSet: Set<String>?
    ): List<RegistroDoseDto> {

        // Each bind below ties a column expression to a RegistroDoseDto property, and build()
        // turns those pairs into the projection passed to select.
        val builder = SelectBuilder(RegistroDoseDto::class)

        val nomeFabricante: QString = QDimensaoImunobiologicoFabricante.dimensaoImunobiologicoFabricante.nomeFabricante;
        builder.bind(nomeFabricante, RegistroDoseDto::nomeFabricante);

        val coRnds: QString = QDimensaoImunobiologicoFabricante.dimensaoImunobiologicoFabricante.coRnds;
        builder.bind(coRnds, RegistroDoseDto::rnds);

        val siglaFabricante: QString = QDimensaoImunobiologicoFabricante.dimensaoImunobiologicoFabricante.siglaFabricante;
        builder.bind(siglaFabricante, RegistroDoseDto::siglaFabricante);

        val nomeLote: QString = QFatoVacinacaoVacina.fatoVacinacaoVacina.nomeLote;
        builder.bind(nomeLote, RegistroDoseDto::numeroLote);

        val nomeViaAdministracao: QString = QDimensaoViaAdministracaoVacina.dimensaoViaAdministracaoVacina.nome;
        builder.bind(nomeViaAdministracao, RegistroDoseDto::via);

        val nomeLocalAplicacao: QString = QDimensaoLocalAplicacaoVacina.dimensaoLocalAplicacaoVacina.nome;
        builder.bind(nomeLocalAplicacao, RegistroDoseDto::local);

        val nomeDoseImunobiologico: QString = QDimensaoDoseImunobiologico.dimensaoDoseImunobiologico.nome;
        builder.bind(nomeDoseImunobiologico, RegistroDoseDto::nomeDose);

        val sigla: QString = QDimensaoDoseImunobiologico.dimensaoDoseImunobiologico.sigla;
        builder.bind(sigla, RegistroDoseDto::siglaDose);

        val nomeEstrategiaVacinacao: QString = QDimensaoEstrategiaVacinacao.dimensaoEstrategiaVacinacao.nome;
        builder.bind(nomeEstrategiaVacinacao, RegistroDoseDto::estrategiaVacinacao);

        val identificadorEstrategiaVacinacao: QString = QDimensaoEstrategiaVacinacao.dimensaoEstrategiaVacinacao.identificador;
        // The strategy identifier is text, so cbind plus convert parses it with toLongOrNull:
        // "123" becomes 123L, while null or a non-numeric value becomes null instead of throwing.
        builder.convert(builder.cbind(identificadorEstrategiaVacinacao, RegistroDoseDto::estrategiaId)) { it?.toLongOrNull() };

        val dataRegistroAsDate = QDimensaoTempo.dimensaoTempo.dataRegistroAsDate;
        builder.bind(dataRegistroAsDate, RegistroDoseDto::dataRegistro);

        val dataRegistroAsDateVacinaAplicada = dimensaoTempoVacinaAplicada.dataRegistroAsDate;
        // Comes from the aliased, left-joined time dimension, so vacinadoEm is null when the dose
        // has no application-date dimension row.
        builder.bind(dataRegistroAsDateVacinaAplicada, RegistroDoseDto::vacinadoEm);


        // Reached only through the CNS history and professional left joins, so the name is null
        // when the dimension CNS matches no history entry.
        val nomeProfissional: StringExpression = QProfissional.profissional.nome();
        builder.bind(nomeProfissional, RegistroDoseDto::profissionalNotificador);

        val nomeCbo: QString = dimensaoCbo.nome;
        builder.bind(nomeCbo, RegistroDoseDto::cboProfissionalNotificador);

        val nomeUnidadeSaude: QString = QDimensaoUnidadeSaude.dimensaoUnidadeSaude.nome;
        builder.bind(nomeUnidadeSaude, RegistroDoseDto::unidadeSaudeNotificadora);

        val nomeGrupoAtendimento: QString = QDimensaoGrupoAtendimento.dimensaoGrupoAtendimento.nome;
        builder.bind(nomeGrupoAtendimento, RegistroDoseDto::equipeNotificadora);

        val identificadorCondicaoMaternal: QString = QDimensaoCondicaoMaternal.dimensaoCondicaoMaternal.identificador;
        // The identifier is parsed the same way as the strategy id, and the resulting Long, or
        // null, is looked up through CondicaoMaternalDbEnum.getEnumById.
        builder.convert(builder.cbind(identificadorCondicaoMaternal, RegistroDoseDto::condicaoMaternal)) { CondicaoMaternalDbEnum.getEnumById(it?.toLongOrNull()); };

        val viajante: BooleanPath = QFatoVacinacao.fatoVacinacao.viajante;
        builder.bind(viajante, RegistroDoseDto::ehViajante);

        val comunicanteHanseniase: BooleanPath = QFatoVacinacao.fatoVacinacao.comunicanteHanseniase;
        builder.bind(comunicanteHanseniase, RegistroDoseDto::ehComunicanteHanseniase);

        val idDimensaoTipoOrigemDadoTransp: NumberPath<Long> = QFatoVacinacao.fatoVacinacao.idDimensaoTipoOrigemDadoTransp;
        // This raw id is kept so that origemDados can be derived from it after the fetch.
        builder.bind(idDimensaoTipoOrigemDadoTransp, RegistroDoseDto::tipoOrigemDadoTransp);

        val isRegistroAnterior: BooleanPath = QFatoVacinacaoVacina.fatoVacinacaoVacina.isRegistroAnterior;
        builder.bind(isRegistroAnterior, RegistroDoseDto::registroAnterior);

        val isAplicadoExterior: BooleanPath = QFatoVacinacaoVacina.fatoVacinacaoVacina.isAplicadoExterior;
        builder.bind(isAplicadoExterior, RegistroDoseDto::aplicadoExterior);

        val identificadorTipoOrigem: QString = QFatoVacinacaoVacina.fatoVacinacaoVacina.dimensaoTipoOrigem().identificador;
        // Read together with tipoOrigemDadoTransp in the loop after the fetch.
        builder.bind(identificadorTipoOrigem, RegistroDoseDto::tipoCdsOrigem);

        // A constant column, so every row gets the same value: true only when dosesIdStringSet is
        // non-null and has at least one element.
        builder.bind(builder.const_(dosesIdStringSet != null && dosesIdStringSet.isNotEmpty()), RegistroDoseDto::hasAnyDose);

        // Prescriber CBO code from the aliased left join, null when the join does not match.
        val cbo: QString = dimensaoCboPrescritor.cbo;
        builder.bind(cbo, RegistroDoseDto::cboProfissionalPrescritor);

        val nomeCid10: QString = QDimensaoCid10.dimensaoCid10.nomeCid10;
        builder.bind(nomeCid10, RegistroDoseDto::cid10Indicacao);

        val codigoCid10: QString = QDimensaoCid10.dimensaoCid10.codigoCid10;
        builder.bind(codigoCid10, RegistroDoseDto::cid10IndicacaoCodigo);

        val stPesquisaClinica: BooleanPath = QFatoVacinacaoVacina.fatoVacinacaoVacina.stPesquisaClinica;
        builder.bind(stPesquisaClinica, RegistroDoseDto::estadoPesquisaClinica);

        val anvisaProtocoloVersao: QString = QFatoVacinacaoVacina.fatoVacinacaoVacina.anvisaProtocoloVersao;
        builder.bind(anvisaProtocoloVersao, RegistroDoseDto::versaoProtocolo);

        val anvisaProtocoloEstudo: QString = QFatoVacinacaoVacina.fatoVacinacaoVacina.anvisaProtocoloEstudo;
        builder.bind(anvisaProtocoloEstudo, RegistroDoseDto::identificacaoProtocolo);

        val anvisaNumeroRegistro: QString = QFatoVacinacaoVacina.fatoVacinacaoVacina.anvisaNumeroRegistro;
        builder.bind(anvisaNumeroRegistro, RegistroDoseDto::numeroRegistro);


        // Inner joins drop a dose whose required dimension row is missing, while left joins keep
        // it with null columns. For the prescriber CBO, CID-10, administration route and
        // application site joins, the extra id.ne(1L) condition makes a dimension row with id 1
        // count as no match, so those columns come back null. The professional is resolved by
        // matching the dimension's CNS against the CNS history and then the professional table.
        val query = dao.queryFactory().select(builder.build())

            .from(QFatoVacinacao.fatoVacinacao)

            .join(QFatoVacinacaoVacina.fatoVacinacaoVacina)
            .on(QFatoVacinacaoVacina.fatoVacinacaoVacina.idFatoVacinacao.eq(QFatoVacinacao.fatoVacinacao.id))
            .join(QFatoVacinacaoVacina.fatoVacinacaoVacina.dimensaoImunobiologico(), QDimensaoImunobiologico.dimensaoImunobiologico)
            .join(QFatoVacinacaoVacina.fatoVacinacaoVacina.dimensaoDoseImunobiologico(), QDimensaoDoseImunobiologico.dimensaoDoseImunobiologico)
            .join(QFatoVacinacaoVacina.fatoVacinacaoVacina.dimensaoTipoFicha(), QDimensaoTipoFicha.dimensaoTipoFicha)

            .join(QFatoVacinacao.fatoVacinacao.dimensaoTipoOrigemDadoTransp(), QDimensaoTipoOrigemDadoTransp.dimensaoTipoOrigemDadoTransp)
            .join(QFatoVacinacaoVacina.fatoVacinacaoVacina.dimensaoTempo(), QDimensaoTempo.dimensaoTempo)
            .join(QFatoVacinacaoVacina.fatoVacinacaoVacina.dimensaoProfissional(), QDimensaoProfissional.dimensaoProfissional)
            .join(QFatoVacinacaoVacina.fatoVacinacaoVacina.dimensaoCbo(), dimensaoCbo)
            .join(QFatoVacinacaoVacina.fatoVacinacaoVacina.dimensaoUnidadeSaude(), QDimensaoUnidadeSaude.dimensaoUnidadeSaude)
            .join(QFatoVacinacao.fatoVacinacao.dimensaoCondicaoMaternal(), QDimensaoCondicaoMaternal.dimensaoCondicaoMaternal)

            .leftJoin(QFatoVacinacaoVacina.fatoVacinacaoVacina.dimensaoImunobiologicoFabricante(), QDimensaoImunobiologicoFabricante.dimensaoImunobiologicoFabricante)
            .leftJoin(QFatoVacinacaoVacina.fatoVacinacaoVacina.dimensaoEstrategiaVacinacao(), QDimensaoEstrategiaVacinacao.dimensaoEstrategiaVacinacao)
            .leftJoin(QFatoVacinacaoVacina.fatoVacinacaoVacina.dimensaoTempoVacinaAplicada(), dimensaoTempoVacinaAplicada)
            .leftJoin(QFatoVacinacaoVacina.fatoVacinacaoVacina.dimensaoGrupoAtendimento(), QDimensaoGrupoAtendimento.dimensaoGrupoAtendimento)

            .leftJoin(QProfissionalHistoricoCns.profissionalHistoricoCns)
            .on(QProfissionalHistoricoCns.profissionalHistoricoCns.cns.eq(QDimensaoProfissional.dimensaoProfissional.cns))
            .leftJoin(QProfissional.profissional)
            .on(QProfissional.profissional.id.eq(QProfissionalHistoricoCns.profissionalHistoricoCns.profissional().id))

            .leftJoin(QFatoVacinacaoVacina.fatoVacinacaoVacina.dimensaoCboPrescritor(), dimensaoCboPrescritor)
            .on(dimensaoCboPrescritor.id.ne(1L))

            .leftJoin(QFatoVacinacaoVacina.fatoVacinacaoVacina.dimensaoCid10MotivoIndicacao(), QDimensaoCid10.dimensaoCid10)
            .on(QDimensaoCid10.dimensaoCid10.id.ne(1L))

            .leftJoin(QFatoVacinacaoVacina.fatoVacinacaoVacina.dimensaoViaAdministracaoVacina(), QDimensaoViaAdministracaoVacina.dimensaoViaAdministracaoVacina)
            .on(QDimensaoViaAdministracaoVacina.dimensaoViaAdministracaoVacina.id.ne(1L))

            .leftJoin(QFatoVacinacaoVacina.fatoVacinacaoVacina.dimensaoLocalAplicacaoVacina(), QDimensaoLocalAplicacaoVacina.dimensaoLocalAplicacaoVacina)
            .on(QDimensaoLocalAplicacaoVacina.dimensaoLocalAplicacaoVacina.id.ne(1L))

        // With a dose-id set, rows match any identifier in it; the run branch falls back to
        // equality with input.doseId as a string. For example, setOf("1","2") allows both doses,
        // and null allows only the input dose.
        notNull(dosesIdStringSet) {
            query.where(QDimensaoDoseImunobiologico.dimensaoDoseImunobiologico.numeroIdentificador.`in`(it))

        } ?: run {
            query.where(QDimensaoDoseImunobiologico.dimensaoDoseImunobiologico.numeroIdentificador.eq(input.doseId.toString()))

        }

        // in with a single argument is an equality test on input.imunobiologicoId rendered as
        // text.
        query.`where`(QDimensaoImunobiologico.dimensaoImunobiologico.identificador.`in`(input.imunobiologicoId.toString()))

        // Collects the citizen-identity alternatives; they are OR-ed together here and then AND-ed
        // with the other filters at the where call below.
        val orCpfCns = BooleanBuilder()

        // Adds a CNS alternative only when allCns has entries, so a row matches when its CNS is
        // any of them.
        isNotEmpty(allCns) { orCpfCns.or(QFatoVacinacao.fatoVacinacao.cns.`in`(it)) }
        // Adds a CPF alternative only when input.cpf is not blank.
        isNotBlank(input.cpf) { orCpfCns.or(QFatoVacinacao.fatoVacinacao.cpf.eq(it)) }

        // Keeps ficha type "14" always, and ficha type "9" only when the transmission origin
        // identifier differs from "1". For example, ("9","1") is excluded, ("9","2") is kept, and
        // any other ficha type is excluded.
        val removePecDuplicatesFromDw = QDimensaoTipoFicha.dimensaoTipoFicha.identificador.eq("14").or(

            QDimensaoTipoFicha.dimensaoTipoFicha.identificador.eq("9")
                .and(QDimensaoTipoOrigemDadoTransp.dimensaoTipoOrigemDadoTransp.identificador.ne("1"))
        )

        // Each where call adds its condition with AND to the dose and immunobiological filters
        // already on the query.
        query.`where`(orCpfCns).`where`(removePecDuplicatesFromDw)

        // Declared as var because the fallback step below replaces the list.
        var registrosDoseDw = query.fetch()



        // Mutates the fetched DTOs in place before the fallback step sees them.
        for (registro in registrosDoseDw) {
            // origemDados is derived from tipoCdsOrigem and the transmission origin id, and stays
            // null when that id is null.
            registro.origemDados = registro.tipoOrigemDadoTransp?.let { getOrigemDados(registro.tipoCdsOrigem, it) }
        }

        // The list returned here replaces the fetched one and is the method's result, so it
        // already carries origemDados.
        registrosDoseDw = registrosDoseDw.withFabricanteFallback()

        return registrosDoseDw
    }
}
