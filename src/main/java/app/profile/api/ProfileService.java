package app.profile.api;

import com.mirotra.customer.core.common.models.Address2;
import com.mirotra.customer.core.profile.network.dtos.AddressDto;
import com.mirotra.customer.core.profile.network.dtos.ContactDto;
import com.mirotra.customer.core.profile.network.dtos.ProfileDto;

import java.io.File;

import rx.Observable;
import rx.Single;

/**
 * Profile, contact, address, push-token, order, history and points calls for the current session.
 * Single values come back as Single and the rest as Observable.
 */
public interface ProfileService {

	Observable updateContact2(ContactDto contactDto, String newValue, String typeName);

	Observable sendConfirmationCode2(ContactDto contactDto);

	Single confirmContact2(String value, String code, ContactDto.ContactType type);

	Single getProfile();

	Observable addContact2(ContactDto contactDto);

	Observable changeContactForLogin2(ContactDto contactDto);

	Observable deleteContact2(ContactDto contactDto);

	/**
	 * pageNo and pageSize are boxed, so null can be passed.
	 */
	Single getHistory2(Integer pageNo, Integer pageSize);

	Single uploadAvatar2(File file);

	Single updateProfile2(ProfileDto profileDto);

	Observable addAddress2(AddressDto addressDto);

	Observable updateAddress2(AddressDto addressDto);

	Observable deleteAddress2(Address2 address);

	Observable setPushToken2(String pushToken);

	Single getOrderById2(String orderId);

	Single getPoints2(String email);
}
