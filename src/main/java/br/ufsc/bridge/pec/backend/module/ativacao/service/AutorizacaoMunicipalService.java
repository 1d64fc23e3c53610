/*
 * Derives and checks a municipal administrator's authorization key for the current machine, and
 * hands authorizing, finishing setup and loading the counter-key off to commands. The key comes
 * from the administrator's locality id, the owner's CPF fetched through ProfissionalService, and
 * network hardware addresses from NetworkUtil. An administrator counts as authorized when the
 * stored authorization matches the key derived here. The Long-id overloads load the entity through
 * the DAO and delegate to the entity versions.
 */
package br.ufsc.bridge.pec.backend.module.ativacao.service;

import br.ufsc.bridge.pec.backend.module.ativacao.AutorizarMunicipioCommand;
import br.ufsc.bridge.pec.backend.module.ativacao.ConcluirConfiguracaoMunicipioCommand;
import br.ufsc.bridge.pec.backend.module.ativacao.LoadContraChaveAtivacaoMunicipioCommand;
import br.ufsc.bridge.pec.backend.module.ativacao.authorizer.AtivacaoPecAuthorizer;
import br.ufsc.bridge.pec.backend.module.ativacao.util.NetworkUtil;
import br.ufsc.bridge.pec.backend.module.profissional.service.ProfissionalService;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.papel.AdministradorMunicipal;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class AutorizacaoMunicipalService {
  private final DAO dao;
  private final AtivacaoPecAuthorizer ativacaoPecAuthorizer;
  private final AutorizarMunicipioCommand autorizarMunicipioCommand;
  private final ConcluirConfiguracaoMunicipioCommand concluirConfiguracaoMunicipioCommand;
  private final ProfissionalService profissionalService;
  private final LoadContraChaveAtivacaoMunicipioCommand loadContraChaveCommand;

  /**
   * With a stored authorization, each network interface is tried in turn, old format before
   * current format, and the first key isKeyValid accepts is returned; otherwise, or with nothing
   * stored, a fresh current-format key is returned. With interfaces A and B where only B's old key
   * matches, the checks run old(A), current, old(B) and return old(B).
   */
  public String gerarChaveAutorizacao(AdministradorMunicipal administradorMunicipal) {
    String administradorMunicipalSignKey = administradorMunicipal.getAutorizacao();
    String cpf = profissionalService.getCpfById(administradorMunicipal.getOwner().getId());

    if (administradorMunicipalSignKey != null) {
      // Caso exista autorização, conferimos se ela corresponde a alguma das chaves
      // que podem ser geradas nesta máquina
      for (byte[] macAddress : NetworkUtil.getHardwareAddresses()) {
        // Chave no formato antigo, gerada a partir de cada interface de rede da máquina
        String oldKey = ativacaoPecAuthorizer.generateOldSignKey(5,
            administradorMunicipal.getLocalidade().getId(), cpf, macAddress);

        // The value returned is the generated key that matched, which isAutorizado then checks
        // again against the stored authorization.
        if (ativacaoPecAuthorizer.isKeyValid(oldKey, administradorMunicipalSignKey)) {
          return oldKey;
        }

        // Chave no formato atual, gerada a partir do endereço de hardware da máquina
        String newMessage = ativacaoPecAuthorizer.generateSignKey(
            administradorMunicipal.getLocalidade().getId(), cpf,
            NetworkUtil.getHardwareAddress());

        // The current-format key uses NetworkUtil.getHardwareAddress() rather than the loop's
        // macAddress, so it is the same on every iteration.
        if (ativacaoPecAuthorizer.isKeyValid(newMessage, administradorMunicipalSignKey)) {
          return newMessage;
        }
      }
    }

    // Nenhuma chave correspondente: gera a chave no formato atual
    return ativacaoPecAuthorizer.generateSignKey(
        administradorMunicipal.getLocalidade().getId(), cpf,
        NetworkUtil.getHardwareAddress());
  }

  /**
   * Loads the administrator by id and delegates with no null check of its own, so the entity
   * method gets whatever dao.find returns.
   */
  public String gerarChaveAutorizacao(Long administradorMunicipalId) {
    AdministradorMunicipal admin = dao.find(AdministradorMunicipal.class, administradorMunicipalId);
    return gerarChaveAutorizacao(admin);
  }

  /**
   * Because gerarChaveAutorizacao falls back to a current-format key, an administrator with no
   * stored authorization reaches isKeyValid with a null second argument.
   */
  public boolean isAutorizado(AdministradorMunicipal administradorMunicipal) {
    // Checamos se a autorização do administrador bate com a chave gerada para esta máquina.
    return ativacaoPecAuthorizer.isKeyValid(gerarChaveAutorizacao(administradorMunicipal),
        administradorMunicipal.getAutorizacao());
  }

  /**
   * Runs the command inside a Spring transaction, so its database changes commit or roll back
   * together; concluirConfiguracao below works the same way.
   */
  @Transactional
  public AdministradorMunicipal autorizar(Long administradorMunicipalId, String autorizacao) {
    return autorizarMunicipioCommand.execute(administradorMunicipalId, autorizacao);
  }

  @Transactional
  public AdministradorMunicipal concluirConfiguracao(Long administradorMunicipalId) {
    return concluirConfiguracaoMunicipioCommand.execute(administradorMunicipalId);
  }

  /**
   * Id-based variant that loads the entity exactly as the id-based gerarChaveAutorizacao does.
   */
  public boolean isAutorizado(Long administradorMunicipalId) {
    AdministradorMunicipal admin = dao.find(AdministradorMunicipal.class, administradorMunicipalId);
    return isAutorizado(admin);
  }

  /**
   * The parameter is a lotacao id rather than the administrator id the other methods take.
   */
  public String getAutorizacaoMunicipio(Long lotacaoAdministradorId) {
    return loadContraChaveCommand.execute(lotacaoAdministradorId);
  }

  /**
   * All collaborators arrive through this constructor and are held in final fields, so they are
   * set once at construction and never reassigned.
   */
  public AutorizacaoMunicipalService(final DAO dao,
      final AtivacaoPecAuthorizer ativacaoPecAuthorizer,
      final AutorizarMunicipioCommand autorizarMunicipioCommand,
      final ConcluirConfiguracaoMunicipioCommand concluirConfiguracaoMunicipioCommand,
      final ProfissionalService profissionalService,
      final LoadContraChaveAtivacaoMunicipioCommand loadContraChaveCommand) {
    this.dao = dao;
    this.ativacaoPecAuthorizer = ativacaoPecAuthorizer;
    this.autorizarMunicipioCommand = autorizarMunicipioCommand;
    this.concluirConfiguracaoMunicipioCommand = concluirConfiguracaoMunicipioCommand;
    this.profissionalService = profissionalService;
    this.loadContraChaveCommand = loadContraChaveCommand;

  }

}
