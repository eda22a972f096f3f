package app.profile.api;

import com.mirotra.customer.core.auth.AuthSession;
import com.mirotra.customer.core.common.models.Address2;
import com.mirotra.customer.core.common.network.ApiCallExecutor;
import com.mirotra.customer.core.common.utils.ApiClient;
import com.mirotra.customer.core.profile.network.dtos.AddressDto;
import com.mirotra.customer.core.profile.network.dtos.ContactConfirmRequest;
import com.mirotra.customer.core.profile.network.dtos.ContactDto;
import com.mirotra.customer.core.profile.network.dtos.ContactRequest;
import com.mirotra.customer.core.profile.network.dtos.ContactUpdateRequest;
import com.mirotra.customer.core.profile.network.dtos.ProfileDto;
import com.mirotra.customer.core.profile.network.dtos.PushTokenDto;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;

import retrofit2.Call;

import si.e_2;
import si.i_2;
import si.k_2;

import api.ApiResponse;
import responses.ApiEnvelope;
import responses.ProfileResponse;

/**
 * Each request reads AuthSession.getAccessToken() when the request is built. The token current at
 * that moment is sent, not one captured when this service was created.
 */
public class ProfileServiceImpl implements ProfileService {

	private static final String FILE_PART_NAME = "file";


	@Override
	public e_2 updateContact2(ContactDto contactDto, String newValue, String typeName) {
		// The request is issued inside the lambda passed to e_2.h, so nothing is sent when this
		// method returns, only once that lambda runs. The same holds for every e_2 method here.
		return e_2.h(emitter -> ProfileServiceImpl.updateContact3(contactDto, newValue, typeName, (k_2) emitter));
	}

	@Override
	public e_2 sendConfirmationCode2(ContactDto contactDto) {
		return e_2.h(emitter -> ProfileServiceImpl.sendConfirmationCode3(contactDto, (k_2) emitter));
	}

	@Override
	public i_2 confirmContact2(String value, String code, ContactDto.ContactType type) {
		// ApiCallExecutor.execute receives a lambda that builds the Call, so the Call and its
		// token are created inside execute rather than here.
		return ApiCallExecutor.execute(() -> ProfileServiceImpl.confirmContact3(value, code, type));
	}

	@Override
    public i_2 getProfile() {
        i_2 res = ApiCallExecutor.execute(ProfileServiceImpl::getProfile2);
		return res;
	}

	@Override
	public e_2 addContact2(ContactDto contactDto) {
		return e_2.h(emitter -> ProfileServiceImpl.addContact3(contactDto, (k_2) emitter));
	}

	@Override
	public e_2 changeContactForLogin2(ContactDto contactDto) {
		return e_2.h(emitter -> ProfileServiceImpl.changeContactForLogin3(contactDto, (k_2) emitter));
	}

	@Override
	public e_2 deleteContact2(ContactDto contactDto) {
		return e_2.h(emitter -> ProfileServiceImpl.deleteContact3(contactDto, (k_2) emitter));
	}

	@Override
	public i_2 getHistory2(Integer pageNo, Integer pageSize) {
        i_2 res = ApiCallExecutor.execute(() -> ProfileServiceImpl.getHistory3(pageNo, pageSize));
		return res;
	}

	@Override
	public i_2 uploadAvatar2(File avatar) {
        // Checked up front because uploadAvatar3 calls avatar.getName(). A null file becomes an
        // error value instead of a thrown exception.
        if (avatar == null) {
            return i_2.k(new NullPointerException("Avatar file is null"));
        }
		return ApiCallExecutor.execute(() -> ProfileServiceImpl.uploadAvatar3(avatar));
	}

	@Override
    public i_2 updateProfile2(ProfileDto profileDto) {
		// Callers get the ProfileDto from the response's profile field, not the whole
		// ProfileResponse.
		return ApiCallExecutor.execute(() -> ProfileServiceImpl.updateProfile3(profileDto))
				.o(response -> ProfileServiceImpl.extractProfile((ProfileResponse) response));
	}

	@Override
	public e_2 addAddress2(final AddressDto addressDto) {
		return e_2.h(emitter -> ProfileServiceImpl.addAddress3(addressDto, (k_2) emitter));
	}

	@Override
	public e_2 updateAddress2(AddressDto address) {
		return e_2.h(emitter -> ProfileServiceImpl.updateAddress3(address, (k_2) emitter));
	}

	@Override
	public e_2 deleteAddress2(final Address2 address) {
		return e_2.h(emitter -> ProfileServiceImpl.deleteAddress3(address, (k_2) emitter));
	}

	@Override
	public e_2 setPushToken2(final String pushToken) {
		return e_2.h(emitter -> ProfileServiceImpl.setPushToken3(pushToken, (k_2) emitter));
	}

	@Override
	public i_2 getOrderById2(final String orderId) {
		return ApiCallExecutor.execute(() -> ProfileServiceImpl.getOrderById3(orderId));
	}

	@Override
	public i_2 getPoints2(final String email) {
		return ApiCallExecutor.execute(() -> ProfileServiceImpl.getPoints3(email));
	}



    private static Call updateProfile3(ProfileDto profileDto) {
		return ApiClient.getProfileService().updateProfile(profileDto, AuthSession.getAccessToken());
	}

	private static ProfileDto extractProfile(ProfileResponse response) {
		return response.profile;
	}


    private static void sendConfirmationCode3(ContactDto contactDto, final k_2 emitter) {
		ApiClient.getProfileService().sendConfirmationCode(new ContactRequest(contactDto), AuthSession.getAccessToken())
				.enqueue(new ApiCallExecutor<>(response -> ProfileServiceImpl.handleSendCodeResult(emitter, response), emitter::onError));
	}


    /**
     * The contact, push-token and delete-address handlers pass the whole response through. The
     * address add and update handlers pass only its data field.
     */
    private static void handleSendCodeResult(k_2 emitter, ApiResponse response) {
		emitter.e(response);
		emitter.b();
	}

    private static void updateContact3(ContactDto contactDto, String newValue, String typeName, final k_2 emitter) {
		// ContactUpdateRequest takes newValue first, then contactDto, then typeName, which differs
		// from this method's parameter order.
		ApiClient.getProfileService().updateContact(new ContactUpdateRequest(newValue, contactDto, typeName), AuthSession.getAccessToken())
				.enqueue(new ApiCallExecutor<>(response -> ProfileServiceImpl.handleUpdateContactResult(emitter, response), emitter::onError));
	}

    private static void handleUpdateContactResult(k_2 emitter, ApiResponse response) {
		emitter.e(response);
		emitter.b();
	}

	private static Call confirmContact3(String value, String code, ContactDto.ContactType type) {
		return ApiClient.getProfileService().confirmContact(new ContactConfirmRequest(value, code, type), AuthSession.getAccessToken());
	}


	private static void addContact3(ContactDto contactDto, final k_2 emitter) {
		ApiClient.getProfileService().addContact(new ContactRequest(contactDto), AuthSession.getAccessToken())
				.enqueue(new ApiCallExecutor<>(response -> ProfileServiceImpl.handleAddContactResult(emitter, response), emitter::onError));
	}

    private static void handleAddContactResult(k_2 emitter, ApiResponse response) {
        emitter.e(response);
        emitter.b();
    }

    private static void changeContactForLogin3(ContactDto contactDto, final k_2 emitter) {
		ApiClient.getProfileService().changeContactForLogin(new ContactRequest(contactDto), AuthSession.getAccessToken())
				.enqueue(new ApiCallExecutor<>(response -> ProfileServiceImpl.handleChangeContactResult(emitter, response), emitter::onError));
	}

    private static void handleChangeContactResult(k_2 emitter, ApiResponse response) {
		emitter.e(response);
		emitter.b();
	}

	private static void deleteContact3(ContactDto contactDto, final k_2 emitter) {
		// The delete reply is taken as a ProfileResponse here, unlike the ApiResponse the other
		// contact calls receive.
		ApiClient.getProfileService().deleteContact(new ContactRequest(contactDto), AuthSession.getAccessToken())
				.enqueue(new ApiCallExecutor<>(response -> ProfileServiceImpl.handleConfirmContactResult(emitter, response), emitter::onError));
	}

	private static void handleConfirmContactResult(k_2 emitter, ProfileResponse response) {
		emitter.e(response);
		emitter.b();
	}

	private static void deleteAddress3(Address2 address, final k_2 emitter) {
		// Only the address id is sent. A null address throws NullPointerException inside the
		// lambda before any request is made.
		ApiClient.getProfileService().deleteAddress(address.getId(), AuthSession.getAccessToken())
				.enqueue(new ApiCallExecutor<>(response -> ProfileServiceImpl.handleDeleteAddressResult(emitter, response), emitter::onError));
	}

	private static void handleDeleteAddressResult(k_2 emitter, ApiResponse response) {
		emitter.e(response);
		emitter.b();
	}

    private static void updateAddress3(AddressDto address, final k_2 emitter) {
		ApiClient.getProfileService().updateAddress(address, AuthSession.getAccessToken())
				.enqueue(new ApiCallExecutor<>(response -> ProfileServiceImpl.handleUpdateAddressResult(emitter, response), emitter::onError));
	}

    private static void handleUpdateAddressResult(k_2 emitter, ApiEnvelope response) {
        // Emits the envelope's data rather than the envelope itself.
        emitter.e(response.data);
        emitter.b();
    }

    private static void setPushToken3(String pushToken, final k_2 emitter) {
		ApiClient.getProfileService().setPushToken(new PushTokenDto(pushToken), AuthSession.getAccessToken())
				.enqueue(new ApiCallExecutor<>(response -> ProfileServiceImpl.handleSetTokenResult(emitter, response), emitter::onError));
	}
	private static void handleSetTokenResult(k_2 emitter, ApiResponse response) {
		emitter.e(response);
		emitter.b();
	}

	private static Call getOrderById3(String orderId) {
		// orderId is passed as both the first and the third argument.
		return ApiClient.getOrderService().getOrderById(orderId, AuthSession.getAccessToken(), orderId);
	}

	private static Call getPoints3(String email) {
		return ApiClient.getProfileService().getPoints(email, AuthSession.getAccessToken());
	}

	private static void addAddress3(AddressDto addressDto, final k_2 emitter) {
		ApiClient.getProfileService().addAddress(addressDto, AuthSession.getAccessToken())
				.enqueue(new ApiCallExecutor<>(response -> ProfileServiceImpl.handleAddAddressResult(emitter, response), emitter::onError));
	}


	private static void handleAddAddressResult(k_2 emitter, ApiEnvelope response) {
        emitter.e(response.data);
        emitter.b();
    }

	private static Call getProfile2() {
        Call res = ApiClient.getProfileService().getProfile(AuthSession.getAccessToken());
		return res;
	}

	private static Call getHistory3(Integer pageNo, Integer pageSize) {
        // Null page values go into the request unchanged.
        Call res = ApiClient.getProfileService().getHistory(pageNo, pageSize, AuthSession.getAccessToken());
		return res;
	}

    private static Call uploadAvatar3(File avatar) {
		// The body is always labelled image/jpg, whatever the file's actual format.
		RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), avatar);
		// The multipart field is always named "file", and the part's filename is the local file's
		// name.
		MultipartBody.Part body = MultipartBody.Part.createFormData(FILE_PART_NAME, avatar.getName(), requestFile);
		return ApiClient.getProfileService().uploadAvatar(body, AuthSession.getAccessToken());
	}

}
