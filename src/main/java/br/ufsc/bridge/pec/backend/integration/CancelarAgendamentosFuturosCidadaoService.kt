package br.ufsc.bridge.pec.backend.integration

/**
 * The cancellation of a deceased citizen's future appointments, with its notice e-mails, as a service
 * (module.cidadao.service.CancelarAgendamentosFuturosCidadaoService is the one).
 */
interface CancelarAgendamentosFuturosCidadaoService
