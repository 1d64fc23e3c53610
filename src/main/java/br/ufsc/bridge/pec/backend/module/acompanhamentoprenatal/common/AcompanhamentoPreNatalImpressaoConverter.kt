/*
 * Turns pre-natal records (obstetric history, the current pregnancy, problems, exams, vaccines,
 * vulnerabilities, contacts, visits, collective activities, referrals, prescriptions and
 * measurements) into print DTOs whose fields are mostly ready-made display strings. Each method is
 * a stateless mapping: it reads the nullable fields of its input, hands each one to a helper from
 * ImpressaoAcompanhamentoPreNatalFormatter, HistoricoMedicaoImpressaoPreNatalFormatter,
 * JasperUtils or EsusStringUtils, and passes the results to one constructor call. No state is
 * shared, so the methods can be called in any order. Gestational ages are computed only when a
 * reference date exists and the event date is not before it, and both referral methods pair each
 * row with its date so they can sort newest first.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.common

import br.gov.bradebex.esus.enums.TipoGravidezDbEnum
import br.gov.bradebex.esus.model.res.Antecedente
import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.AtendimentoProfissionalPreNatal
import br.gov.bradebex.esus.model.res.Encaminhamento
import br.gov.bradebex.esus.model.res.Medicao
import br.gov.bradebex.esus.model.res.Problema
import br.gov.bradebex.esus.model.res.ProblemaEvolucao
import br.gov.bradebex.esus.model.res.prenatal.PreNatal
import br.gov.bradebex.esus.model.res.receita.ReceitaMedicamento
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.common.util.GestanteUtils
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.AntecedentesObstetricosImpressaoPreNatalDto
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.AtividadeColetivaImpressaoPreNatalDto
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.ConsultaUltimosContatosImpressaoPreNatalDto
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.EncaminhamentoImpressaoPreNatalDto
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.GestacaoImpressaoPreNatalNextDto
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.HistoricoMedicaoImpressaoPreNatalDto
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.MedicamentoImpressaoPreNatalDto
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.MedicoesGestanteImpressaoPreNatalDto
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.MedicoesGestanteImpressaoPreNatalValores
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.ProblemasCondicoesImpressaoAcompanhamentoDto
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.ResultadoExameImpressaoPreNatalDto
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.VacinacaoImpressaoPreNatalDto
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.VisitaDomiciliarImpressaoPreNatalDto
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.VulnerabilidadesPreNatalImpressaoDto
import br.ufsc.bridge.pec.backend.module.acompanhamentos.prenatal.model.ResultadoExamePreNatalDto
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.PeriodoGestacionalDto
import br.ufsc.bridge.pec.backend.module.atendimento.vacinacao.model.VacinacaoAcompanhamentoDto
import br.ufsc.bridge.pec.backend.module.atividadecoletiva.model.AtividadeColetivaResumoDto
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.model.CompartilhamentoCuidadoPlanoDto
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.encaminhamentoexterno.model.EncaminhamentoExternoDto
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model.ResultadoExameEspecificoDto
import br.ufsc.bridge.pec.backend.module.graphql.vulnerabilidadefamiliar.model.VulnerabilidadeFamiliar
import br.ufsc.bridge.pec.backend.report.util.JasperUtils
import br.ufsc.bridge.pec.model.enums.TipoAtividadeEnum
import br.ufsc.bridge.pec.model.profissional.Profissional

import com.lantanor.util.EsusStringUtils
import com.lantanor.util.EsusStringUtils.formatarValorOuAusente

import java.time.LocalDate
import java.util.Date

/**
 * Singleton with no fields, so every function depends only on its arguments and the static helpers
 * it calls.
 */
internal object AcompanhamentoPreNatalImpressaoConverter {

    /**
     * A null antecedente is accepted: every safe call then yields null, and the DTO is still built
     * with each field formatted from null.
     */
    fun toAntecedentesObstetricosImpressaoPreNatalDto(
        antecedente: Antecedente?,
    ): AntecedentesObstetricosImpressaoPreNatalDto {
        // Computed once so that the title and the ultimaAtualizacao field always carry the same
        // string.
        val ultimaAtualizacao = ImpressaoAcompanhamentoPreNatalFormatter.formatarDataOuTraco(antecedente?.ultimaAtualizacaoGestacional)

        // Each count goes through formatarValorOuAusente separately, so one absent count does not
        // affect the others.
        return AntecedentesObstetricosImpressaoPreNatalDto(
            titulo = "ANTECEDENTES OBSTÉTRICOS - ÚLTIMA ATUALIZAÇÃO: $ultimaAtualizacao",
            ultimaAtualizacao = ultimaAtualizacao,
            gestacoesPrevias = formatarValorOuAusente(antecedente?.gestacoesPrevias),
            partosAbortos = formatarValorOuAusente(antecedente?.qtAbortos),
            idadeUltimoFilho = ImpressaoAcompanhamentoPreNatalFormatter.formatarDesfechoUltimaGestacao(antecedente?.desfechoUltimaGestacao),
            partosNormais = formatarValorOuAusente(antecedente?.qtPartos),
            partosVaginais = formatarValorOuAusente(antecedente?.partosVaginais),
            partosCesareos = formatarValorOuAusente(antecedente?.qtCesareas),
            partosDomiciliares = formatarValorOuAusente(antecedente?.partosDomiciliares),
            nascidosVivos = formatarValorOuAusente(antecedente?.nascidosVivos),
            natimortos = formatarValorOuAusente(antecedente?.natimortos),
            recemNascidosAbaixo = formatarValorOuAusente(antecedente?.recemNascidosAbaixo),
            recemNascidasAcimaDoisKg = formatarValorOuAusente(antecedente?.recemNascidosAcima),
            partosLaqueadura = formatarValorOuAusente(antecedente?.filhosVivos),
            obitoMenos28Dias = formatarValorOuAusente(antecedente?.obitoAntesPrimeiraSemana),
            obitoMais28Dias = formatarValorOuAusente(antecedente?.obitoAposPrimeiraSemana),
        )
    }

    /**
     * The whole DUM-dependent block hangs on preNatalAtivo.ultimoDum. When it is null, every date
     * or gestational-age field becomes "-" and consultasTexto becomes "0", even if
     * periodoGestacional carries ultrasound data.
     */
    fun toGestacaoImpressaoDto(
        preNatalAtivo: PreNatal,
        tipoGravidez: TipoGravidezDbEnum?,
        periodoGestacional: PeriodoGestacionalDto?,
        consultasValidas: List<AtendimentoProfissional>,
        dataUltimaConsultaOdonto: LocalDate?,
        tipoSanguineo: String?,
        riscoPreEclampsia: Boolean?,
    ): GestacaoImpressaoPreNatalNextDto {
        // The chronological due date is derived only from the DUM. The ultrasound due date further
        // down comes from periodoGestacional instead.
        val dum = preNatalAtivo.ultimoDum
        // This single flag gates igFormatada, igPrimeiraConsultaTexto, igEcograficaFormatada and
        // dppEcograficaFormatada, even though those values are read from periodoGestacional and
        // not from dum.
        val gestanteSemDum = dum == null
        val dppDum = if (dum != null) GestanteUtils.calcularDppCronologica(dum) else null

        // High risk, planned pregnancy, pregnancy type, last dental visit, blood type and
        // pre-eclampsia risk are formatted whether or not a DUM exists. Only the date-derived
        // fields and consultasTexto are switched by gestanteSemDum.
        return GestacaoImpressaoPreNatalNextDto(
            altoRisco = preNatalAtivo.altoRisco,
            dumFormatada = if (gestanteSemDum) "-" else ImpressaoAcompanhamentoPreNatalFormatter.formatarDataOuTraco(dum),
            fige = periodoGestacional?.fonteIdadeGestacional,
            igFormatada = if (gestanteSemDum) "-" else ImpressaoAcompanhamentoPreNatalFormatter.formatarIdadeGestacionalImpressao(periodoGestacional?.idadeGestacionalCronologicaEmDias),
            dppFormatada = if (gestanteSemDum) "-" else ImpressaoAcompanhamentoPreNatalFormatter.formatarDataOuTraco(dppDum),
            igPrimeiraConsultaTexto = if (gestanteSemDum) "-" else ImpressaoAcompanhamentoPreNatalFormatter.formatarTextoIgPrimeiraConsulta(
                dataInicioGestacao = periodoGestacional?.dataInicioGestacao,
                atendimentos = consultasValidas,
            ),
            igEcograficaFormatada = if (gestanteSemDum) "-" else ImpressaoAcompanhamentoPreNatalFormatter.formatarIdadeGestacionalImpressao(periodoGestacional?.idadeGestacionalEcograficaEmDias),
            dppEcograficaFormatada = if (gestanteSemDum) "-" else ImpressaoAcompanhamentoPreNatalFormatter.formatarDataOuTraco(periodoGestacional?.dataProvavelPartoEcografica),
            gravidezPlanejadaFormatada = JasperUtils.formatarSimNao(preNatalAtivo.gravidezPlanejada),
            tipoGravidezDescricao = formatarValorOuAusente(tipoGravidez?.descricao),
            consultasTexto = if (gestanteSemDum) "0" else ImpressaoAcompanhamentoPreNatalFormatter.formatarTextoConsultas(consultasValidas),
            ultimaConsultaOdonto = ImpressaoAcompanhamentoPreNatalFormatter.formatarDataOuTraco(dataUltimaConsultaOdonto),
            tipoSanguineo = formatarValorOuAusente(tipoSanguineo),
            riscoPreEclampsiaFormatado = ImpressaoAcompanhamentoPreNatalFormatter.formatarRiscoPreEclampsia(riscoPreEclampsia),
        )
    }

    /**
     * Builds one problem row. Situation, start date, last-record date and classification all come
     * from the latest evolution, so a problem without one gets every one of those fields formatted
     * from null.
     */
    fun toProblemasCondicoesImpressaoAcompanhamentoDto(
        problema: Problema,
        dum: Date?,
    ): ProblemasCondicoesImpressaoAcompanhamentoDto {
        // The explicit nullable type means every later read must use a safe call; a missing
        // evolution becomes null fields rather than an exception.
        val ultimaEvolucao: ProblemaEvolucao? = problema.ultimaEvolucao
        // Converted once so it can be compared with the LocalDate start of the evolution in the
        // classification chain.
        val dumLocalDate = DateUtils.asLocalDate(dum)

        return ProblemasCondicoesImpressaoAcompanhamentoDto(
            problemaCondicao = ImpressaoAcompanhamentoPreNatalFormatter.formatarProblemaCondicao(
                ciapDescricao = problema.ciap?.descricao,
                ciapCodigo = problema.ciap?.codigoCiap,
                cid10Nome = problema.cid10?.nomeCid10,
                cid10Codigo = problema.cid10?.codigoCid10,
                descricaoOutro = problema.descricaoOutro,
            ),
            situacao = ImpressaoAcompanhamentoPreNatalFormatter.formatarSituacaoProblema(ultimaEvolucao?.situacao),
            dataInicio = ImpressaoAcompanhamentoPreNatalFormatter.formatarDataOuTraco(ultimaEvolucao?.dataInicio),
            dataUltimoRegistro = ImpressaoAcompanhamentoPreNatalFormatter.formatarDataOuTraco(ultimaEvolucao?.atendimentoProfissional?.dataHorarioInicio),
            // Idade gestacional no início do problema, só quando ele começou a partir da DUM
            classificacao = ultimaEvolucao?.dataInicio
                ?.takeIf { dumLocalDate != null && !it.isBefore(dumLocalDate) }
                ?.let {
                    // isBefore is strict, so a problem starting on the DUM day itself still gets
                    // an age. One starting ten days before the DUM falls through to "-". The DUM
                    // is converted back to Date because this helper takes Date arguments.
                    GestanteUtils.getIdadeGestacionalCronologicaImpressao(
                        DateUtils.asDate(dumLocalDate),
                        DateUtils.asDate(it),
                    )
                }
                ?: "-",
        )
    }

    /**
     * Maps results one to one, keeping input order. The specific-result map is keyed by
     * idResultadoExame, and a result whose id is not a key gets a null dadosExame rather than a
     * dash.
     */
    fun toResultadosExamesImpressaoDto(
        resultados: List<ResultadoExamePreNatalDto>,
        resultadosEspecificos: Map<Long, ResultadoExameEspecificoDto>,
    ): List<ResultadoExameImpressaoPreNatalDto> {
        // The procedure column is the name and code joined by " - ", built by plain string
        // interpolation with no formatter.
        return resultados.map { exame ->
            ResultadoExameImpressaoPreNatalDto(
                procedimento = "${exame.nomeProcedimento} - ${exame.codigoProcedimento}",
                dataSolicitacao = ImpressaoAcompanhamentoPreNatalFormatter.formatarDataOuTraco(exame.dataSolicitacao),
                dataRealizacao = ImpressaoAcompanhamentoPreNatalFormatter.formatarDataOuTraco(exame.dataRealizacao),
                dataResultado = ImpressaoAcompanhamentoPreNatalFormatter.formatarDataOuTraco(exame.dataResultado),
                registrosNoTrimestre = exame.registrosNoTrimestre,
                resultado = formatarValorOuAusente(exame.resultado),
                dadosExame = resultadosEspecificos[exame.idResultadoExame]?.let { resultadoExame ->
                    ImpressaoAcompanhamentoPreNatalFormatter.formatarResultadoExameEspecifico(resultadoExame)
                },
            )
        }
    }

    /**
     * Each list is built from the possibly null regular list plus the single COVID entry.
     * plus(null) appends a null element, which filterNotNull removes, and entries without
     * dataRegistro are dropped. For example, a null list with no COVID dose gives an empty list.
     */
    fun toVacinacaoImpressaoPreNatalDto(
        vacinas: VacinacaoAcompanhamentoDto,
    ): VacinacaoImpressaoPreNatalDto {
        // Vaccines without a dataRegistro are left out of both the applied and the scheduled list.
        return VacinacaoImpressaoPreNatalDto(
            aplicadas = (vacinas.vacinasAplicadas ?: emptyList())
                .plus(vacinas.ultimaVacinaAplicadaCovid)
                .filterNotNull()
                .filter { it.dataRegistro != null },
            aprazadas = (vacinas.vacinasAprazadas ?: emptyList())
                .plus(vacinas.proximaVacinaAprazadaCovid)
                .filterNotNull()
                .filter { it.dataRegistro != null },
        )
    }

    /**
     * Only the Bolsa Família answer is mapped here. The other two fields are delegated, and
     * food-security risk is derived from the registration date alone.
     */
    fun toVulnerabilidadesPreNatalImpressaoDto(
        isBeneficiarioBolsaFamilia: Boolean?,
        vulnerabilidadeFamiliar: VulnerabilidadeFamiliar?,
        dataRegistro: LocalDate?,
    ): VulnerabilidadesPreNatalImpressaoDto {
        // The when covers true, false and null, so no else branch is needed and an unanswered
        // status prints "-".
        return VulnerabilidadesPreNatalImpressaoDto(
            bolsaFamilia = when (isBeneficiarioBolsaFamilia) {
                true -> "Sim"
                false -> "Não"
                null -> "-"
            },
            vulnerabilidades = ImpressaoAcompanhamentoPreNatalFormatter.formatarVulnerabilidadeFamiliar(vulnerabilidadeFamiliar),
            segurancaAlimentar = ImpressaoAcompanhamentoPreNatalFormatter.formatarRiscoSegurancaAlimentar(dataRegistro),
        )
    }

    /**
     * dataInicioGestacao must not be null, while the consultation date may be. The gestational age
     * at the consultation stays null unless there is a date on or after the start of pregnancy.
     */
    fun toConsultaUltimosContatosImpressaoPreNatalDto(
        dataAtendimento: LocalDate?,
        dataInicioGestacao: LocalDate,
        profissional: Profissional?,
        nomeCbo: String?,
        ineEquipe: String?,
        nomeEquipe: String?,
    ): ConsultaUltimosContatosImpressaoPreNatalDto {
        // A consultation dated before the pregnancy start, or with no date, gets a null age, which
        // then goes to formatarValorOuAusente instead of a negative interval.
        val ignaConsulta = if (dataAtendimento == null || dataAtendimento.isBefore(dataInicioGestacao)) {
            null
        } else {
            GestanteUtils.getIdadeGestacionalCronologicaImpressao(
                DateUtils.asDate(dataInicioGestacao),
                DateUtils.asDate(dataAtendimento),
            )
        }

        return ConsultaUltimosContatosImpressaoPreNatalDto(
            data = ImpressaoAcompanhamentoPreNatalFormatter.formatarDataOuTraco(dataAtendimento),
            profissional = JasperUtils.formatarProfissional(profissional, nomeCbo, ineEquipe, nomeEquipe),
            ignaConsulta = formatarValorOuAusente(ignaConsulta),
        )
    }

    /**
     * Same rule as for consultations: the visit's gestational age is computed only for a visit
     * dated on or after dataInicioGestacao. The status string is printed through
     * formatarValorOuAusente.
     */
    fun toVisitaDomiciliarImpressaoPreNatalDto(
        dataVisita: LocalDate?,
        dataInicioGestacao: LocalDate,
        status: String?,
        profissional: Profissional?,
        nomeCbo: String?,
        ineEquipe: String?,
        nomeEquipe: String?,
    ): VisitaDomiciliarImpressaoPreNatalDto {
        // Strict isBefore, so a visit on the very first day of pregnancy still gets an age.
        val igNaVisita = if (dataVisita == null || dataVisita.isBefore(dataInicioGestacao)) {
            null
        } else {
            GestanteUtils.getIdadeGestacionalCronologicaImpressao(
                DateUtils.asDate(dataInicioGestacao),
                DateUtils.asDate(dataVisita),
            )
        }

        return VisitaDomiciliarImpressaoPreNatalDto(
            data = ImpressaoAcompanhamentoPreNatalFormatter.formatarDataOuTraco(dataVisita),
            status = formatarValorOuAusente(status),
            profissional = JasperUtils.formatarProfissional(profissional, nomeCbo, ineEquipe, nomeEquipe),
            igNaVisita = formatarValorOuAusente(igNaVisita),
        )
    }

    /**
     * Requires that TipoAtividadeEnum.getEnumById resolves tipoAtividadeId; otherwise the !! below
     * throws NullPointerException before the DTO is built.
     */
    fun toAtividadeColetivaImpressaoPreNatalDto(
        atividadeColetiva: AtividadeColetivaResumoDto,
        nomeProfissionalResponsavel: String?,
    ): AtividadeColetivaImpressaoPreNatalDto {
        // The resolved enum supplies both the registration-type column (through the formatter) and
        // the activity name.
        val tipoAtividade = TipoAtividadeEnum.getEnumById(atividadeColetiva.tipoAtividadeId)
        // A null or blank responsible name prints "-". Any other name is passed to
        // capitalizeNames.
        return AtividadeColetivaImpressaoPreNatalDto(
            dataAtividade = ImpressaoAcompanhamentoPreNatalFormatter.formatarDataOuTraco(DateUtils.asDate(atividadeColetiva.dataAtividade)),
            tipoRegistro = ImpressaoAcompanhamentoPreNatalFormatter.formatarTipoRegistroAtividadeColetiva(tipoAtividade!!),
            atividade = tipoAtividade.nome,
            profissionalResponsavel = nomeProfissionalResponsavel
                ?.takeIf { it.isNotBlank() }
                ?.let { EsusStringUtils.capitalizeNames(it) }
                ?: "-",
        )
    }

    /**
     * Builds the referral and shared-care rows from CompartilhamentoCuidadoPlanoDto and returns
     * them newest first by dataInicio, which is passed to Date.from.
     */
    fun toEncaminhamentosImpressaoPreNatalDto(
        compartilhamentos: List<CompartilhamentoCuidadoPlanoDto>,
    ): List<EncaminhamentoImpressaoPreNatalDto> {
        return compartilhamentos
            .map { compartilhamento ->
                val dataAtendimento = Date.from(compartilhamento.dataInicio)
                // The label is built from whatever parts are present. A referral with specialty X
                // gives "Serviço especializado - X", and shared care with unit U and CBO C gives
                // "Cuidado compartilhado - U - C". Each absent part is skipped together with its
                // separator.
                val tipo = buildString {
                    if (compartilhamento.isEncaminhamento) {
                        append("Serviço especializado")
                        compartilhamento.especialidade?.nome?.let { append(" - $it") }
                    } else {
                        append("Cuidado compartilhado")
                        compartilhamento.unidadeSaude?.nome?.let { append(" - $it") }
                        compartilhamento.cbo.nome?.let { append(" - $it") }
                    }
                }

                // The row is paired with its date so it can be sorted on the date; the date is
                // dropped once sorting is done. sortedWith is stable, so rows with equal dates
                // keep their input order.
                dataAtendimento to EncaminhamentoImpressaoPreNatalDto(
                    data = ImpressaoAcompanhamentoPreNatalFormatter.formatarDataOuTraco(dataAtendimento),
                    classificacao = formatarValorOuAusente(compartilhamento.classificacaoPrioridadeAtual.nome),
                    tipo = formatarValorOuAusente(tipo),
                    profissional = ImpressaoAcompanhamentoPreNatalFormatter.formatarProfissionalEncaminhamento(
                        nome = compartilhamento.lotacaoSolicitante.profissional?.nome,
                        cbo = compartilhamento.lotacaoSolicitante.cbo?.nome,
                    ),
                )
            }
            .sortedWith(compareByDescending { it.first })
            .map { it.second }
    }

    /**
     * Merges specialised referrals and external referrals into one list ordered newest first.
     * Entries without a start date cannot be placed in that order and are dropped.
     */
    fun toEncaminhamentosAgrupadosImpressaoPreNatalDto(
        especializados: List<Encaminhamento>,
        normais: List<EncaminhamentoExternoDto>,
    ): List<EncaminhamentoImpressaoPreNatalDto> {
        // A specialised referral with no professional attendance, or with an attendance that has
        // no start time, is dropped by mapNotNull.
        val encaminhamentosEspecializados = especializados.mapNotNull { encaminhamento ->
            val atendimentoProfissional = encaminhamento.atendimentoProfissional ?: return@mapNotNull null
            // The attendance start time is both the printed date and the sort key of this row.
            val dataAtendimento = atendimentoProfissional.dataHorarioInicio ?: return@mapNotNull null
            val tipo = buildString {
                append("Serviço especializado")
                encaminhamento.especialidadeSisreg?.descricao?.let { append(" - $it") }
            }

            dataAtendimento to EncaminhamentoImpressaoPreNatalDto(
                data = ImpressaoAcompanhamentoPreNatalFormatter.formatarDataOuTraco(dataAtendimento),
                classificacao = formatarValorOuAusente(encaminhamento.classificacaoRiscoEncaminhamento?.dsClassificacaoRiscoEncaminhamento),
                tipo = tipo,
                profissional = ImpressaoAcompanhamentoPreNatalFormatter.formatarProfissionalEncaminhamento(
                    nome = atendimentoProfissional.lotacao?.profissional?.nome,
                    cbo = atendimentoProfissional.lotacao?.cbo?.nome,
                ),
            )
        }

        // External referrals have no risk classification here, so their classification column is
        // always "-".
        val encaminhamentosNormais = normais.mapNotNull { encaminhamento ->
            val dataAtendimento = encaminhamento.dataHorarioInicio ?: return@mapNotNull null
            dataAtendimento to EncaminhamentoImpressaoPreNatalDto(
                data = ImpressaoAcompanhamentoPreNatalFormatter.formatarDataOuTraco(dataAtendimento),
                classificacao = "-",
                tipo = formatarValorOuAusente(encaminhamento.tipo.descricao),
                profissional = ImpressaoAcompanhamentoPreNatalFormatter.formatarProfissionalEncaminhamento(
                    nome = encaminhamento.profissionalNome,
                    cbo = encaminhamento.cboNome,
                ),
            )
        }

        // Concatenated before sorting, so the two sources interleave by date. On equal dates the
        // stable sort puts specialised referrals before external ones.
        return (encaminhamentosEspecializados + encaminhamentosNormais)
            .sortedWith(compareByDescending { it.first })
            .map { it.second }
    }

    /**
     * dtInicioTratamento is supplied by the caller and not taken from the prescription. Only the
     * end date and the time unit are read from receita to build the treatment period.
     */
    fun toMedicamentoImpressaoPreNatalDto(
        receita: ReceitaMedicamento,
        dtInicioTratamento: Date,
    ): MedicamentoImpressaoPreNatalDto {
        // The drug text joins active ingredient and concentration with a space, skipping nulls.
        // Both null gives an empty string, which formatarValorOuAusente receives together with
        // "-".
        val medicamento = receita.medicamento
        // The prescription type prefers its sigla and falls back to its nome;
        // formatarValorOuAusente gets null only when tipoReceita itself is null.
        return MedicamentoImpressaoPreNatalDto(
            medicamento = formatarValorOuAusente(
                listOfNotNull(medicamento.principioAtivo, medicamento.concentracao)
                    .joinToString(" "),
                "-",
            ),
            posologia = ImpressaoAcompanhamentoPreNatalFormatter.formatarPosologia(
                posologia = receita.posologia,
                nomeAplicacao = receita.aplicacaoMedicamento?.nome,
                nomeFormaFarmaceutica = medicamento.formaFarmaceutica?.nome,
            ),
            tipo = formatarValorOuAusente(
                receita.tipoReceita?.let { tipo -> tipo.sigla ?: tipo.nome },
            ),
            tratamento = ImpressaoAcompanhamentoPreNatalFormatter.formatarPeriodoTratamento(
                dtInicioTratamento = dtInicioTratamento,
                dtFimTratamento = receita.dtFimTratamento,
                unidadeMedidaTempo = receita.medidaTempoTratamento.unidadeMedida,
            ),
        )
    }

    /**
     * Each measurement goes to formatarCampoMedicao with a lambda that shapes a present value: 30
     * becomes "30cm", 140 becomes "140bpm", 90 becomes "90 mg/dL" with a space, and true becomes
     * "Sim". Weight gain is computed first by GanhoPesoGestacionalCalculator from the current
     * weight, the reference measurement and the pregnancy start, and only then formatted.
     */
    fun toMedicoesGestanteImpressaoPreNatalDto(
        valores: MedicoesGestanteImpressaoPreNatalValores,
    ): MedicoesGestanteImpressaoPreNatalDto {
        return MedicoesGestanteImpressaoPreNatalDto(
            alturaUterina = ImpressaoAcompanhamentoPreNatalFormatter.formatarCampoMedicao(valores.alturaUterina) { "${it}cm" },
            pesoGanho = ImpressaoAcompanhamentoPreNatalFormatter.formatarGanhoPeso(
                GanhoPesoGestacionalCalculator.calcular(
                    pesoAtualGanho = valores.peso,
                    pesoReferenciaGanho = valores.medicaoReferenciaGanhoPeso,
                    dataInicioGestacao = valores.dataInicioGestacao,
                ),
            ),
            pressao = ImpressaoAcompanhamentoPreNatalFormatter.formatarCampoMedicao(valores.pressaoArterial) { "${it}mmHg" },
            edema = ImpressaoAcompanhamentoPreNatalFormatter.formatarCampoMedicao(valores.edema) { "($it)" },
            glicemia = ImpressaoAcompanhamentoPreNatalFormatter.formatarCampoMedicao(valores.glicemiaCapilar) { "$it mg/dL" },
            bcf1 = ImpressaoAcompanhamentoPreNatalFormatter.formatarCampoMedicao(valores.bcf1) { "${it}bpm" },
            bcf2 = ImpressaoAcompanhamentoPreNatalFormatter.formatarCampoMedicao(valores.bcf2) { "${it}bpm" },
            movFetal = ImpressaoAcompanhamentoPreNatalFormatter.formatarCampoMedicao(valores.movimentacaoFetal) { presente ->
                if (presente) "Sim" else "Não"
            },
        )
    }

    /**
     * Builds one row of the measurement history. numeroConsulta 3 becomes "3ª". Gestational age is
     * taken from the DUM of preNatal, not from the pregnancy start used elsewhere in this object.
     */
    fun toHistoricoMedicaoImpressaoPreNatalDto(
        numeroConsulta: Int,
        preNatal: PreNatal,
        medicao: Medicao?,
        dadosPreNatal: AtendimentoProfissionalPreNatal?,
        pesoReferencia: Double?,
        dataMedicao: Date?,
    ): HistoricoMedicaoImpressaoPreNatalDto {
        // The take field receives the weight gain from pesoAtual and pesoReferencia. Uterine
        // height and both fetal heart rates use the two-decimal formatter, while blood pressure is
        // printed as stored.
        return HistoricoMedicaoImpressaoPreNatalDto(
            numeroConsulta = "$numeroConsulta" + "ª",
            dataMedicao = ImpressaoAcompanhamentoPreNatalFormatter.formatarDataOuTraco(dataMedicao),
            ignaMedicao = HistoricoMedicaoImpressaoPreNatalFormatter.formatarIdadeGestacionalPelaDum(
                dum = preNatal.ultimoDum,
                dataMedicao = dataMedicao,
            ),
            edema = HistoricoMedicaoImpressaoPreNatalFormatter.formatarEdemaOuTraco(
                descricao = dadosPreNatal?.tipoEdema?.descricao,
            ),
            alturaUterina = HistoricoMedicaoImpressaoPreNatalFormatter.formatarDecimalComDuasCasasOuTraco(medicao?.valorAlturaUterina),
            take = HistoricoMedicaoImpressaoPreNatalFormatter.calcularGanhoPesoOuTraco(
                pesoAtual = medicao?.valorPeso,
                pesoReferencia = pesoReferencia,
            ),
            pa = formatarValorOuAusente(medicao?.valorPressaoArterial),
            bcf1 = HistoricoMedicaoImpressaoPreNatalFormatter.formatarDecimalComDuasCasasOuTraco(medicao?.valorBatimentoCardiacoFetal),
            bcf2 = HistoricoMedicaoImpressaoPreNatalFormatter.formatarDecimalComDuasCasasOuTraco(medicao?.valorBatimentoCardiacoFetal2),
            pfm = JasperUtils.formatarSimNao(dadosPreNatal?.movimentacaoFetal),
        )
    }

}
