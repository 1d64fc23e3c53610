/*
 * Loads and saves three security settings: the password-reset period in months, the maximum
 * inactivity period in minutes and the maximum number of login attempts. Each DTO is handed to its
 * own load or save command. Every save, and the request to force password resets, runs in a
 * transaction and then records an ACAO audit event whose Portuguese text restates the new value.
 * segurancaLoad gathers the three loads into one ConfiguracaoSegurancaFormDto. No validation
 * happens here, so the save commands receive each DTO exactly as given.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.seguranca.service;

import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto;
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService;
import br.ufsc.bridge.pec.backend.module.configuracao.seguranca.command.ConfiguracaoForcarRedefinirSenha;
import br.ufsc.bridge.pec.backend.module.configuracao.seguranca.command.ConfiguracaoInatividadeFormLoad;
import br.ufsc.bridge.pec.backend.module.configuracao.seguranca.command.ConfiguracaoInatividadeFormSave;
import br.ufsc.bridge.pec.backend.module.configuracao.seguranca.command.ConfiguracaoRedefinicaoSenhaFormLoad;
import br.ufsc.bridge.pec.backend.module.configuracao.seguranca.command.ConfiguracaoRedefinicaoSenhaFormSave;
import br.ufsc.bridge.pec.backend.module.configuracao.seguranca.command.ConfiguracaoTentativasLoginFormLoad;
import br.ufsc.bridge.pec.backend.module.configuracao.seguranca.command.ConfiguracaoTentativasLoginFormSave;
import br.ufsc.bridge.pec.backend.module.configuracao.seguranca.model.ConfiguracaoSegurancaFormDto;
import br.ufsc.bridge.pec.backend.module.configuracao.seguranca.model.ConfiguracaoSegurancaPeriodoInatividadeDto;
import br.ufsc.bridge.pec.backend.module.configuracao.seguranca.model.ConfiguracaoSegurancaRedefinicaoSenhaDto;
import br.ufsc.bridge.pec.backend.module.configuracao.seguranca.model.ConfiguracaoSegurancaTentativasLoginDto;
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import lombok.AllArgsConstructor;

@Component
@AllArgsConstructor
public class ConfiguracaoSegurancaService {

  private final ConfiguracaoRedefinicaoSenhaFormLoad configuracaoRedefinicaoSenhaFormLoad;

  private final ConfiguracaoRedefinicaoSenhaFormSave configuracaoRedefinicaoSenhaFormSave;

  private final ConfiguracaoInatividadeFormSave configuracaoInatividadeFormSave;

  private final ConfiguracaoInatividadeFormLoad configuracaoInatividadeFormLoad;

  private final ConfiguracaoTentativasLoginFormSave configuracaoTentativasLoginFormSave;

  private final ConfiguracaoTentativasLoginFormLoad configuracaoTentativasLoginFormLoad;

  private final ConfiguracaoForcarRedefinirSenha redefinirSenha;

  private final AuditoriaService auditoriaService;

  @Transactional
  public void redefinicaoSenhaSave(ConfiguracaoSegurancaRedefinicaoSenhaDto form) {
    // The save runs before the audit call, so the audit entry is written only if the save command
    // returns without throwing.
    configuracaoRedefinicaoSenhaFormSave.execute(form);
    // Picks singular or plural for the month count: 1 gives "... para 1 mês.", while 3 gives "...
    // para 3 meses.".
    audit(
        "Edição do período para redefinição de senha para "
            + form.getRedefinicaoSenha()
            + (form.getRedefinicaoSenha() > 1 ? " meses." : " mês."));
  }

  public ConfiguracaoSegurancaRedefinicaoSenhaDto redefinicaoSenhaLoad() {
    return configuracaoRedefinicaoSenhaFormLoad.execute();
  }

  @Transactional
  public void redefinirSenhas(Long usuarioLogadoId){
    redefinirSenha.execute(usuarioLogadoId);
    audit("Solicitação de redefinição de senha dos usuários no próximo acesso.");
  }

  @Transactional
  public void periodoInatividadeSave(ConfiguracaoSegurancaPeriodoInatividadeDto form) {
    configuracaoInatividadeFormSave.execute(form);

    // Builds the readable period from minutes using integer division. 120 becomes "2 horas.",
    // exactly 60 is special-cased to the singular "1 hora.", and anything under 60, such as 30,
    // gives 0 hours and falls back to "30 minutos.".
    String periodoInatividade = form.getPeriodoInatividade()/60 + " horas.";
    if(form.getPeriodoInatividade() == 60){
      periodoInatividade = "1 hora.";
    } else if(form.getPeriodoInatividade()/60 == 0){
      periodoInatividade = form.getPeriodoInatividade() + " minutos.";
    }

    audit("Edição do período máximo de inatividade para " + periodoInatividade);
  }

  public ConfiguracaoSegurancaPeriodoInatividadeDto periodoInatividadeLoad() {
    return configuracaoInatividadeFormLoad.execute();
  }

  @Transactional
  public void tentativasLoginSave(ConfiguracaoSegurancaTentativasLoginDto form) {
    configuracaoTentativasLoginFormSave.execute(form);
    audit("Edição da quantidade máxima de tentativas de login para " + form.getTentativasLogin() + ".");
  }

  public ConfiguracaoSegurancaTentativasLoginDto tentativasLoginLoad() {
    return configuracaoTentativasLoginFormLoad.execute();
  }

  /**
   * Calls the three loads one after another and fills each section of the combined form; this
   * method has no transaction of its own.
   */
  public ConfiguracaoSegurancaFormDto segurancaLoad() {
    ConfiguracaoSegurancaFormDto form = new ConfiguracaoSegurancaFormDto();
    form.setPeriodoEmMesesParaRedefinir(redefinicaoSenhaLoad());
    form.setPeriodoEmMinutosInatividade(periodoInatividadeLoad());
    form.setLoginNumeroTentativas(tentativasLoginLoad());

    return form;
  }

  /**
   * Every audit event from this service has type ACAO and carries only the message as its details.
   */
  protected void audit(String message) {
    auditoriaService.audit(
      AuditoriaEventoDto.builder().tipo(AuditoriaEventosTipoEnum.ACAO).detalhes(message).build()
    );
  }
}
