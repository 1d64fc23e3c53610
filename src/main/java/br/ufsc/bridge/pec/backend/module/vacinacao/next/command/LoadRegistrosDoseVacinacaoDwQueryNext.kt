/*
 * Loads the vaccine doses recorded in the data warehouse for one person, found by CPF or by any of
 * several CNS numbers, as a list of RegistroDoseDto. execute cleans the identifiers and turns the
 * requested immunobiological and dose pairs into one OR condition, then passes everything to load.
 * load maps the warehouse columns onto the DTO and joins the vaccination facts to their
 * dimensions. It filters by the dose condition, the patient and the ficha type, then fetches the
 * rows. Each row then gets its data origin, and blank manufacturer codes become null.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.next.command

import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistroDoseDto
import br.ufsc.bridge.pec.backend.module.vacinacao.model.equivalencia.OrigemAplicacaoVacinacao
import br.ufsc.bridge.pec.backend.module.vacinacao.next.model.RegistrosDoseVacinacaoFilterNext
import br.ufsc.bridge.pec.backend.module.vacinacao.util.getOrigemDados
import br.ufsc.bridge.pec.backend.util.isNotBlank
import br.ufsc.bridge.pec.backend.util.isNotEmpty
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

import org.springframework.stereotype.Repository

/**
 * The three query aliases below are created once per repository instance and shared by every call
 * to load.
 */
@Repository
class LoadRegistrosDoseVacinacaoDwQueryNext(private val dao: DAO) {

    /**
     * Separate aliases are needed because the time and CBO dimensions are each joined twice. Time
     * is joined for the registration date and for the application date, and CBO for the executing
     * professional and for the prescriber. Without aliases, both joins would reuse one table alias
     * and the query would mix the two roles.
     */
    private val dimensaoTempoVacinaAplicada = QDimensaoTempo("dim_tempo_vacina_aplicada")
    private val dimensaoCbo = QDimensaoCbo("dim_cbo")
    private val dimensaoCboPrescritor = QDimensaoCbo("dim_cbo_prescritor")

    /**
     * Returns an empty list without touching the database when the filter carries no usable CPF
     * and no non-blank CNS.
     */
    fun execute(filtro: RegistrosDoseVacinacaoFilterNext): List<RegistroDoseDto> {
        // Blank CNS entries are dropped and duplicates merged, so ["123", " ", "123"] becomes
        // ["123"] before it reaches the IN clause.
        val cns = filtro.cns.filter { it.isNotBlank() }.distinct()
        // This guard stops the query from running without any patient restriction.
        if (filtro.cpf.isNullOrBlank() && cns.isEmpty()) return emptyList()

        // If dosesParaDetalhar is empty, this builder stays empty. An empty Querydsl
        // BooleanBuilder adds no WHERE condition, so every dose of the patient is returned.
        val criterio = BooleanBuilder()
        // Each pair is ANDed and the pairs are ORed, because the dimensions store identifiers as
        // text. For example, imunobiologicoId 22 with doseId 9 matches identificador "22" together
        // with numeroIdentificador "9".
        filtro.dosesParaDetalhar.forEach { dose ->
            criterio.or(
                QDimensaoImunobiologico.dimensaoImunobiologico.identificador.eq(dose.imunobiologicoId.toString())
                    .and(
                        QDimensaoDoseImunobiologico.dimensaoDoseImunobiologico.numeroIdentificador.eq(dose.doseId.toString())
                    )
            )
        }

        return load(filtro.cpf, cns, criterio)
    }

    /**
     * Builds the projection and then the query, filters by patient and ficha type, fetches the
     * rows and post-processes each one. allCns is expected to be already free of blank and
     * duplicate entries.
     */
    private fun load(
        cpf: String?,
        allCns: List<String>,
        criterio: BooleanBuilder
    ): List<RegistroDoseDto> {
        // Each bind or cbind call pairs a query expression with a RegistroDoseDto property, and
        // build() then produces the select projection.
        val builder = SelectBuilder<RegistroDoseDto>(RegistroDoseDto::class)
        builder.bind(QFatoVacinacaoVacina.fatoVacinacaoVacina.id, RegistroDoseDto::id)
        // A constant rather than a column, so every returned record is tagged as coming from the
        // DW.
        builder.bind(
            builder.const<OrigemAplicacaoVacinacao>(OrigemAplicacaoVacinacao.DW),
            RegistroDoseDto::origemAplicacao
        )
        // The identifier is stored as text and parsed here, so "22" becomes 22, while null or a
        // non-numeric value such as "abc" becomes null.
        builder.convert(
            builder.cbind(
                QDimensaoImunobiologico.dimensaoImunobiologico.identificador,
                RegistroDoseDto::imunobiologicoId
            )
        ) {
            it?.toLongOrNull()
        }
        builder.bind(QDimensaoImunobiologico.dimensaoImunobiologico.nome, RegistroDoseDto::nomeImunobiologico)
        builder.bind(QDimensaoImunobiologico.dimensaoImunobiologico.sigla, RegistroDoseDto::siglaImunobiologico)
        builder.convert(
            builder.cbind(
                QDimensaoDoseImunobiologico.dimensaoDoseImunobiologico.numeroIdentificador,
                RegistroDoseDto::doseId
            )
        ) {
            it?.toLongOrNull()
        }
        builder.bind(
            QDimensaoImunobiologicoFabricante.dimensaoImunobiologicoFabricante.nomeFabricante,
            RegistroDoseDto::nomeFabricante
        )
        builder.bind(
            QDimensaoImunobiologicoFabricante.dimensaoImunobiologicoFabricante.coRnds,
            RegistroDoseDto::codigoRndsFabricante
        )
        builder.bind(
            QDimensaoImunobiologicoFabricante.dimensaoImunobiologicoFabricante.siglaFabricante,
            RegistroDoseDto::siglaFabricante
        )
        builder.bind(QFatoVacinacaoVacina.fatoVacinacaoVacina.nomeLote, RegistroDoseDto::nomeLote)
        builder.bind(
            QDimensaoViaAdministracaoVacina.dimensaoViaAdministracaoVacina.nome,
            RegistroDoseDto::nomeViaAdministracao
        )
        builder.bind(QDimensaoLocalAplicacaoVacina.dimensaoLocalAplicacaoVacina.nome, RegistroDoseDto::nomeLocalAplicacao)
        builder.bind(QDimensaoDoseImunobiologico.dimensaoDoseImunobiologico.nome, RegistroDoseDto::nomeDose)
        builder.bind(QDimensaoDoseImunobiologico.dimensaoDoseImunobiologico.sigla, RegistroDoseDto::siglaDose)
        builder.bind(
            QDimensaoEstrategiaVacinacao.dimensaoEstrategiaVacinacao.nome,
            RegistroDoseDto::nomeEstrategiaVacinacao
        )
        builder.convert(
            builder.cbind(
                QDimensaoEstrategiaVacinacao.dimensaoEstrategiaVacinacao.identificador,
                RegistroDoseDto::estrategiaVacinacaoId
            )
        ) {
            it?.toLongOrNull()
        }
        // The registration date comes from the default time alias, while the application date
        // below comes from the separate dimensaoTempoVacinaAplicada alias.
        builder.bind(QDimensaoTempo.dimensaoTempo.dataRegistroAsDate, RegistroDoseDto::dataRegistro)
        builder.bind(dimensaoTempoVacinaAplicada.dataRegistroAsDate, RegistroDoseDto::dataAplicacao)
        // The professional name comes from the left-joined QProfissional, so it is null when no
        // professional matches the dimension's CNS.
        builder.bind(QProfissional.profissional.nome(), RegistroDoseDto::nomeProfissional)
        builder.bind(dimensaoCbo.nome, RegistroDoseDto::nomeCbo)
        builder.bind(QDimensaoUnidadeSaude.dimensaoUnidadeSaude.nome, RegistroDoseDto::nomeUnidadeSaude)
        builder.bind(
            QDimensaoGrupoAtendimento.dimensaoGrupoAtendimento.nome,
            RegistroDoseDto::nomeGrupoAtendimento
        )
        // The maternal condition identifier is parsed to a Long and resolved through
        // CondicaoMaternalDbEnum.getEnumById.
        builder.convert(
            builder.cbind(
                QDimensaoCondicaoMaternal.dimensaoCondicaoMaternal.identificador,
                RegistroDoseDto::condicaoMaternal
            )
        ) {
            CondicaoMaternalDbEnum.getEnumById(it?.toLongOrNull())
        }
        builder.bind(QFatoVacinacao.fatoVacinacao.viajante, RegistroDoseDto::viajante)
        builder.bind(
            QFatoVacinacao.fatoVacinacao.comunicanteHanseniase,
            RegistroDoseDto::comunicanteHanseniase
        )
        // This raw identifier and tipoCdsOrigem are the inputs later used to derive origemDados.
        builder.bind(
            QFatoVacinacao.fatoVacinacao.idDimensaoTipoOrigemDadoTransp,
            RegistroDoseDto::tipoOrigemDadoTransp
        )
        builder.bind(
            QFatoVacinacaoVacina.fatoVacinacaoVacina.isRegistroAnterior,
            RegistroDoseDto::isRegistroAnterior
        )
        builder.bind(
            QFatoVacinacaoVacina.fatoVacinacaoVacina.isAplicadoExterior,
            RegistroDoseDto::isAplicadoExterior
        )
        builder.bind(
            QFatoVacinacaoVacina.fatoVacinacaoVacina.dimensaoTipoOrigem().identificador,
            RegistroDoseDto::tipoCdsOrigem
        )
        builder.bind(dimensaoCboPrescritor.cbo, RegistroDoseDto::cboPrescritor)
        builder.bind(QDimensaoCid10.dimensaoCid10.nomeCid10, RegistroDoseDto::nomeCid10)
        builder.bind(QDimensaoCid10.dimensaoCid10.codigoCid10, RegistroDoseDto::codigoCid10)
        builder.bind(QFatoVacinacaoVacina.fatoVacinacaoVacina.stPesquisaClinica, RegistroDoseDto::stPesquisaClinica)
        builder.bind(
            QFatoVacinacaoVacina.fatoVacinacaoVacina.anvisaProtocoloVersao,
            RegistroDoseDto::anvisaProtocoloVersao
        )
        builder.bind(
            QFatoVacinacaoVacina.fatoVacinacaoVacina.anvisaProtocoloEstudo,
            RegistroDoseDto::anvisaProtocoloEstudo
        )
        builder.bind(
            QFatoVacinacaoVacina.fatoVacinacaoVacina.anvisaNumeroRegistro,
            RegistroDoseDto::anvisaNumeroRegistro
        )

        // Inner joins drop any fact that lacks one of the required dimensions. The left joins keep
        // the dose and leave the fields of absent optional dimensions null. On the last four left
        // joins, the extra ON condition excludes the dimension row with id 1, so a fact pointing
        // at it keeps its row but gets null for those fields. The professional is reached through
        // the CNS history, matching the dimension's CNS.
        val query = dao.queryFactory()
            .select(builder.build())
            .from(QFatoVacinacao.fatoVacinacao)
            .join(QFatoVacinacaoVacina.fatoVacinacaoVacina)
            .on(QFatoVacinacaoVacina.fatoVacinacaoVacina.idFatoVacinacao.eq(QFatoVacinacao.fatoVacinacao.id))
            .join(
                QFatoVacinacaoVacina.fatoVacinacaoVacina.dimensaoImunobiologico(),
                QDimensaoImunobiologico.dimensaoImunobiologico
            )
            .join(
                QFatoVacinacaoVacina.fatoVacinacaoVacina.dimensaoDoseImunobiologico(),
                QDimensaoDoseImunobiologico.dimensaoDoseImunobiologico
            )
            .join(
                QFatoVacinacaoVacina.fatoVacinacaoVacina.dimensaoTipoFicha(),
                QDimensaoTipoFicha.dimensaoTipoFicha
            )
            .join(
                QFatoVacinacao.fatoVacinacao.dimensaoTipoOrigemDadoTransp(),
                QDimensaoTipoOrigemDadoTransp.dimensaoTipoOrigemDadoTransp
            )
            .join(QFatoVacinacaoVacina.fatoVacinacaoVacina.dimensaoTempo(), QDimensaoTempo.dimensaoTempo)
            .join(
                QFatoVacinacaoVacina.fatoVacinacaoVacina.dimensaoProfissional(),
                QDimensaoProfissional.dimensaoProfissional
            )
            .join(QFatoVacinacaoVacina.fatoVacinacaoVacina.dimensaoCbo(), dimensaoCbo)
            .join(
                QFatoVacinacaoVacina.fatoVacinacaoVacina.dimensaoUnidadeSaude(),
                QDimensaoUnidadeSaude.dimensaoUnidadeSaude
            )
            .join(
                QFatoVacinacao.fatoVacinacao.dimensaoCondicaoMaternal(),
                QDimensaoCondicaoMaternal.dimensaoCondicaoMaternal
            )
            .leftJoin(
                QFatoVacinacaoVacina.fatoVacinacaoVacina.dimensaoImunobiologicoFabricante(),
                QDimensaoImunobiologicoFabricante.dimensaoImunobiologicoFabricante
            )
            .leftJoin(
                QFatoVacinacaoVacina.fatoVacinacaoVacina.dimensaoEstrategiaVacinacao(),
                QDimensaoEstrategiaVacinacao.dimensaoEstrategiaVacinacao
            )
            .join(
                QFatoVacinacaoVacina.fatoVacinacaoVacina.dimensaoTempoVacinaAplicada(),
                dimensaoTempoVacinaAplicada
            )
            .leftJoin(
                QFatoVacinacaoVacina.fatoVacinacaoVacina.dimensaoGrupoAtendimento(),
                QDimensaoGrupoAtendimento.dimensaoGrupoAtendimento
            )
            .leftJoin(QProfissionalHistoricoCns.profissionalHistoricoCns)
            .on(
                QProfissionalHistoricoCns.profissionalHistoricoCns.cns.eq(
                    QDimensaoProfissional.dimensaoProfissional.cns
                )
            )
            .leftJoin(QProfissional.profissional)
            .on(
                QProfissional.profissional.id.eq(
                    QProfissionalHistoricoCns.profissionalHistoricoCns.profissional().id
                )
            )
            .leftJoin(QFatoVacinacaoVacina.fatoVacinacaoVacina.dimensaoCboPrescritor(), dimensaoCboPrescritor)
            .on(
                dimensaoCboPrescritor.id.ne(1L)
            )
            .leftJoin(QFatoVacinacaoVacina.fatoVacinacaoVacina.dimensaoCid10MotivoIndicacao(), QDimensaoCid10.dimensaoCid10)
            .on(
                QDimensaoCid10.dimensaoCid10.id.ne(1L)
            )
            .leftJoin(
                QFatoVacinacaoVacina.fatoVacinacaoVacina.dimensaoViaAdministracaoVacina(),
                QDimensaoViaAdministracaoVacina.dimensaoViaAdministracaoVacina
            )
            .on(
                QDimensaoViaAdministracaoVacina.dimensaoViaAdministracaoVacina.id.ne(1L)
            )
            .leftJoin(
                QFatoVacinacaoVacina.fatoVacinacaoVacina.dimensaoLocalAplicacaoVacina(),
                QDimensaoLocalAplicacaoVacina.dimensaoLocalAplicacaoVacina
            )
            .on(
                QDimensaoLocalAplicacaoVacina.dimensaoLocalAplicacaoVacina.id.ne(1L)
            )

        // This applies the dose-pair condition built in execute.
        query.where(criterio)

        // Somente registros com data de aplicação
        query.where(dimensaoTempoVacinaAplicada.dataRegistroAsDate.isNotNull)

        // Filtra pelo CPF do usuário ou por qualquer CNS
        var orCpfCns = BooleanBuilder()
        // The patient condition is an OR of the CNS IN clause and the CPF equality, each added
        // only when its input is present. execute guarantees that at least one of them is
        // non-empty.
        allCns.isNotEmpty { s ->
            orCpfCns = orCpfCns.or(QFatoVacinacao.fatoVacinacao.cns.`in`(s))
        }
        // A CPF is added only when it is not blank; the CPF and the CNS list can both contribute,
        // widening the match.
        cpf.isNotBlank { str ->
            orCpfCns = orCpfCns.or(QFatoVacinacao.fatoVacinacao.cpf.eq(str))
        }

        // Remove do DW registros duplicados de dados do PEC
        val removePecDuplicatesFromDw = QDimensaoTipoFicha.dimensaoTipoFicha.identificador.eq("14").or(
            QDimensaoTipoFicha.dimensaoTipoFicha.identificador.eq("9").and(
                QDimensaoTipoOrigemDadoTransp.dimensaoTipoOrigemDadoTransp.identificador.ne("1")
            )
        )

        // The ficha filter keeps rows whose ficha identifier is "14", or rows with identifier "9"
        // whose origin identifier is not "1". Every other ficha type is excluded.
        query.where(orCpfCns).where(removePecDuplicatesFromDw)

        // The query runs once here, and everything after this point works on the in-memory list.
        val registrosDoseDw = query.fetch()
        // origemDados is assigned on each fetched DTO before the copy step below, so the copies
        // are built from records that already carry it.
        registrosDoseDw.forEach { registro ->
            val ode = registro.tipoOrigemDadoTransp?.let {
                // getOrigemDados runs only when tipoOrigemDadoTransp is present; otherwise
                // origemDados is set to null.
                getOrigemDados(
                    registro.tipoCdsOrigem,
                    it
                )
            }
            registro.origemDados = ode
        }

        // Each record is copied with blank manufacturer fields normalized. A value of "  " or null
        // becomes null, while "ABC" is kept. The other fields of the copy stay unchanged.
        return registrosDoseDw.map { registro ->
            registro.copy(
                codigoRndsFabricante = registro.codigoRndsFabricante.takeIf { it?.isNotBlank() == true },
                siglaFabricante = registro.siglaFabricante.takeIf { it?.isNotBlank() == true }
            )
        }
    }
}
