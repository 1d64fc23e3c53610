/*
 * Declares EntityId as an alias for Long, compiled under the JVM class name
 * EntityAttributeLoaderKt.
 */
@file:JvmName("EntityAttributeLoaderKt")

package br.ufsc.bridge.pec.backend.data.entity

typealias EntityId = Long
