/*
 * Builds a fixed lookup once, at class load, from each PerfilPadrao to the resource list that its
 * matching getter class returns, and exposes it only through the static get method. All state is
 * static and the constructor is private, so the class is never instantiated. Every getter's
 * getRecursos runs inside the static initializer, so an exception in any one of them makes the
 * whole class fail to load. get hands back the stored list itself, so all callers share it; a
 * PerfilPadrao with no entry, or null, yields null.
 */
package br.ufsc.bridge.pec.backend.module.perfil.padrao;

import br.ufsc.bridge.pec.backend.common.recursos.Resource;
import br.ufsc.bridge.pec.backend.module.perfil.padrao.recursos.ACERecursosGetter;
import br.ufsc.bridge.pec.backend.module.perfil.padrao.recursos.ACSIRecursosGetter;
import br.ufsc.bridge.pec.backend.module.perfil.padrao.recursos.ACSRecursosGetter;
import br.ufsc.bridge.pec.backend.module.perfil.padrao.recursos.ASBCEORecursosGetter;
import br.ufsc.bridge.pec.backend.module.perfil.padrao.recursos.ASBRecursosGetter;
import br.ufsc.bridge.pec.backend.module.perfil.padrao.recursos.AdministradorMunicipalRecursosGetter;
import br.ufsc.bridge.pec.backend.module.perfil.padrao.recursos.AuxTecEnfermagemADRecursosGetter;
import br.ufsc.bridge.pec.backend.module.perfil.padrao.recursos.AuxTecEnfermagemRecursosGetter;
import br.ufsc.bridge.pec.backend.module.perfil.padrao.recursos.CadastroSIRecursosGetter;
import br.ufsc.bridge.pec.backend.module.perfil.padrao.recursos.CirurgiaoDentistaCEORecursosGetter;
import br.ufsc.bridge.pec.backend.module.perfil.padrao.recursos.CirurgiaoDentistaRecursosGetter;
import br.ufsc.bridge.pec.backend.module.perfil.padrao.recursos.CoordenadorADRecursosGetter;
import br.ufsc.bridge.pec.backend.module.perfil.padrao.recursos.CoordenadorCEORecursosGetter;
import br.ufsc.bridge.pec.backend.module.perfil.padrao.recursos.CoordenadorSIRecursosGetter;
import br.ufsc.bridge.pec.backend.module.perfil.padrao.recursos.CoordenadorUBSRecursosGetter;
import br.ufsc.bridge.pec.backend.module.perfil.padrao.recursos.DigitadorRecursosGetter;
import br.ufsc.bridge.pec.backend.module.perfil.padrao.recursos.DigitadorSIRecursosGetter;
import br.ufsc.bridge.pec.backend.module.perfil.padrao.recursos.EdicaoAldeadoRecursosGetter;
import br.ufsc.bridge.pec.backend.module.perfil.padrao.recursos.EnfermeiroADRecursosGetter;
import br.ufsc.bridge.pec.backend.module.perfil.padrao.recursos.EnfermeiroRecursosGetter;
import br.ufsc.bridge.pec.backend.module.perfil.padrao.recursos.EscutaInicialRecursosGetter;
import br.ufsc.bridge.pec.backend.module.perfil.padrao.recursos.FarmaceuticoRecursosGetter;
import br.ufsc.bridge.pec.backend.module.perfil.padrao.recursos.GestorEstadualRecursosGetter;
import br.ufsc.bridge.pec.backend.module.perfil.padrao.recursos.GestorMunicipalRecursosGetter;
import br.ufsc.bridge.pec.backend.module.perfil.padrao.recursos.InstaladorRecursosGetter;
import br.ufsc.bridge.pec.backend.module.perfil.padrao.recursos.MediadorInterculturalRecursosGetter;
import br.ufsc.bridge.pec.backend.module.perfil.padrao.recursos.MedicoADRecursosGetter;
import br.ufsc.bridge.pec.backend.module.perfil.padrao.recursos.MedicoRecursosGetter;
import br.ufsc.bridge.pec.backend.module.perfil.padrao.recursos.OutroProfNivelMedioTecADRecursosGetter;
import br.ufsc.bridge.pec.backend.module.perfil.padrao.recursos.OutroProfNivelMedioTecRecursosGetter;
import br.ufsc.bridge.pec.backend.module.perfil.padrao.recursos.OutroProfNivelSuperiorADRecursosGetter;
import br.ufsc.bridge.pec.backend.module.perfil.padrao.recursos.OutroProfNivelSuperiorEmultiRecursosGetter;
import br.ufsc.bridge.pec.backend.module.perfil.padrao.recursos.OutroProfNivelSuperiorRecursosGetter;
import br.ufsc.bridge.pec.backend.module.perfil.padrao.recursos.RecepcaoRecursosGetter;
import br.ufsc.bridge.pec.backend.module.perfil.padrao.recursos.TACSRecursosGetter;
import br.ufsc.bridge.pec.backend.module.perfil.padrao.recursos.TSBCEORecursosGetter;
import br.ufsc.bridge.pec.backend.module.perfil.padrao.recursos.TSBRecursosGetter;
import br.ufsc.bridge.pec.model.perfil.PerfilPadrao;

import java.util.EnumMap;
import java.util.List;

public class RecursosByPerfilPadrao {

  ///
  /// Mapa com os perfis padrão e seus respectivos recursos
  ///

  private static final EnumMap<PerfilPadrao, List<Resource>> getterMap;

  ///
  /// Implementação da criação do mapa.
  ///

  static {
    // EnumMap needs the enum class token to size its internal array; it keys entries by ordinal,
    // and it iterates in PerfilPadrao declaration order whatever the put order below.
    getterMap = new EnumMap<>(PerfilPadrao.class);
    // Each put calls its getter exactly once, here, so later lookups all see that same list;
    // putting a key twice would silently keep only the later list.
    getterMap.put(PerfilPadrao.ACE, ACERecursosGetter.getRecursos());
    getterMap.put(PerfilPadrao.ACS, ACSRecursosGetter.getRecursos());
    getterMap.put(PerfilPadrao.ASB, ASBRecursosGetter.getRecursos());
    // Variants ending in AD have their own getter and their own entry, separate from the base
    // profile's entry.
    getterMap.put(PerfilPadrao.AUXILIAR_TECNICO_ENFERMAGEM, AuxTecEnfermagemRecursosGetter.getRecursos());
    getterMap.put(PerfilPadrao.AUXILIAR_TECNICO_ENFERMAGEM_AD, AuxTecEnfermagemADRecursosGetter.getRecursos());
    getterMap.put(PerfilPadrao.CIRURGIAO_DENTISTA, CirurgiaoDentistaRecursosGetter.getRecursos());
    getterMap.put(PerfilPadrao.COORDENADOR_UBS, CoordenadorUBSRecursosGetter.getRecursos());
    getterMap.put(PerfilPadrao.COORDENADOR_AD, CoordenadorADRecursosGetter.getRecursos());
    getterMap.put(PerfilPadrao.DIGITADOR, DigitadorRecursosGetter.getRecursos());
    getterMap.put(PerfilPadrao.ENFERMEIRO, EnfermeiroRecursosGetter.getRecursos());
    getterMap.put(PerfilPadrao.ENFERMEIRO_AD, EnfermeiroADRecursosGetter.getRecursos());
    getterMap.put(PerfilPadrao.ESCUTA_INICIAL, EscutaInicialRecursosGetter.getRecursos());
    getterMap.put(PerfilPadrao.FARMACEUTICO, FarmaceuticoRecursosGetter.getRecursos());
    getterMap.put(PerfilPadrao.GESTOR_MUNICIPAL, GestorMunicipalRecursosGetter.getRecursos());
    getterMap.put(PerfilPadrao.MEDIADOR_INTERCULTURAL, MediadorInterculturalRecursosGetter.getRecursos());
    getterMap.put(PerfilPadrao.MEDICO, MedicoRecursosGetter.getRecursos());
    getterMap.put(PerfilPadrao.MEDICO_AD, MedicoADRecursosGetter.getRecursos());
    getterMap.put(PerfilPadrao.OUTRO_PROF_NIVEL_SUPERIOR, OutroProfNivelSuperiorRecursosGetter.getRecursos());
    getterMap.put(PerfilPadrao.OUTRO_PROF_NIVEL_SUPERIOR_AD, OutroProfNivelSuperiorADRecursosGetter.getRecursos());
    getterMap.put(PerfilPadrao.OUTRO_PROF_NIVEL_MEDIO_TECNICO, OutroProfNivelMedioTecRecursosGetter.getRecursos());
    getterMap.put(PerfilPadrao.OUTRO_PROF_NIVEL_MEDIO_TECNICO_AD, OutroProfNivelMedioTecADRecursosGetter.getRecursos());
    getterMap.put(PerfilPadrao.OUTROS_PROF_NIVEL_SUPERIOR_EMULTI, OutroProfNivelSuperiorEmultiRecursosGetter.getRecursos());
    getterMap.put(PerfilPadrao.RECEPCAO, RecepcaoRecursosGetter.getRecursos());
    getterMap.put(PerfilPadrao.TSB, TSBRecursosGetter.getRecursos());
    getterMap.put(PerfilPadrao.TACS, TACSRecursosGetter.getRecursos());
    // Any PerfilPadrao left without a put has no entry, so get returns null for it and callers
    // have to handle that case.
    getterMap.put(PerfilPadrao.COORDENADOR_SI, CoordenadorSIRecursosGetter.getRecursos());
    getterMap.put(PerfilPadrao.DIGITADOR_SI, DigitadorSIRecursosGetter.getRecursos());
    getterMap.put(PerfilPadrao.ACSI, ACSIRecursosGetter.getRecursos());
    getterMap.put(PerfilPadrao.CADASTRO_SI, CadastroSIRecursosGetter.getRecursos());
    getterMap.put(PerfilPadrao.EDICAO_ALDEADO, EdicaoAldeadoRecursosGetter.getRecursos());
    // The CEO variants, like the AD ones, each get a distinct entry rather than sharing the base
    // profile's list.
    getterMap.put(PerfilPadrao.ASB_CEO, ASBCEORecursosGetter.getRecursos());
    getterMap.put(PerfilPadrao.CIRURGIAO_DENTISTA_CEO, CirurgiaoDentistaCEORecursosGetter.getRecursos());
    getterMap.put(PerfilPadrao.COORDENADOR_CEO, CoordenadorCEORecursosGetter.getRecursos());
    getterMap.put(PerfilPadrao.TSB_CEO, TSBCEORecursosGetter.getRecursos());
    // These last entries are ordinary puts as well; their position in this block affects neither
    // lookups nor iteration order.
    getterMap.put(PerfilPadrao.INSTALADOR, InstaladorRecursosGetter.getRecursos());
    getterMap.put(PerfilPadrao.GESTOR_ESTADUAL, GestorEstadualRecursosGetter.getRecursos());
    getterMap.put(PerfilPadrao.ADMINISTRADOR_MUNICIPAL, AdministradorMunicipalRecursosGetter.getRecursos());
  }

  /**
   * The private constructor blocks instantiation, leaving the static get as the only way in.
   */
  private RecursosByPerfilPadrao() {
  }

  /**
   * Example: get(PerfilPadrao.MEDICO) returns the list MedicoRecursosGetter.getRecursos() produced
   * at class load, and repeated calls return that same instance, so changing it, if its type
   * allows, would change it for every later caller.
   */
  public static List<Resource> get(final PerfilPadrao perfilPadrao) {
    // EnumMap.get returns null rather than throwing, both for a null argument and for a key that
    // was never put.
    return getterMap.get(perfilPadrao);
  }

}
