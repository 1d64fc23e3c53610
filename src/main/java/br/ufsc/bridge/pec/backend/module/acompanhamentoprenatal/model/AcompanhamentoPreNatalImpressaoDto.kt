/*
 * Gathers the data for a printed prenatal follow-up sheet in one object: citizen and professional
 * identification, the pregnancy, its clinical history and measurements, medications, referrals and
 * exam results, syphilis screening and treatment, vaccination, and contact records such as
 * consultations, home visits and group activities. It holds no logic; every property is a
 * read-only val passed in through the constructor, and since it is not a data class, equality is
 * by reference.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model

import br.ufsc.bridge.pec.backend.module.atendimento.report.CidadaoImpressaoDto
import br.ufsc.bridge.pec.backend.module.atendimento.report.ProfissionalUnidadeSaudeImpressaoDto

/**
 * Only medicoesGestante and tratamentoSifilis are nullable, so readers must handle their absence;
 * any list section can be empty, and the screening list is set independently of
 * exibirRastreamentoSifilis.
 */
class AcompanhamentoPreNatalImpressaoDto(
    val cidadao: CidadaoImpressaoDto,
    val profissionalUnidadeSaude: ProfissionalUnidadeSaudeImpressaoDto,
    val gestacao: GestacaoImpressaoPreNatalNextDto,
    val problemasCondicoes: List<ProblemasCondicoesImpressaoAcompanhamentoDto>,
    /** Condições autorreferidas pela gestante. */
    val condicoesAutorreferidas: String,
    /** Antecedentes obstétricos. */
    val antecedentesObstetricos: AntecedentesObstetricosImpressaoPreNatalDto,
    /** Histórico de medições. */
    val historicoMedicoes: List<HistoricoMedicaoImpressaoPreNatalDto>,
    val medicoesGestante: MedicoesGestanteImpressaoPreNatalDto?,
    val vulnerabilidades: VulnerabilidadesPreNatalImpressaoDto,
    val medicamentos: List<MedicamentoImpressaoPreNatalDto>,
    val encaminhamentos: List<EncaminhamentoImpressaoPreNatalDto>,
    val resultadosExames: List<ResultadoExameImpressaoPreNatalDto>,
    /** Se a seção "Rastreamento sífilis" deve ser exibida. */
    val exibirRastreamentoSifilis: Boolean,
    val rastreamentoSifilis: List<RastreamentoSifilisImpressaoPreNatalDto>,
    val tratamentoSifilis: TratamentoSifilisImpressaoPreNatalDto?,
    /** Histórico de vacinação. */
    val vacinacao: VacinacaoImpressaoPreNatalDto,
    /** Consultas e últimos contatos. */
    val consultasUltimosContatos: List<ConsultaUltimosContatosImpressaoPreNatalDto>,
    val visitasDomiciliares: List<VisitaDomiciliarImpressaoPreNatalDto>,
    val atividadesColetivas: List<AtividadeColetivaImpressaoPreNatalDto>
)
